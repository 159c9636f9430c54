// Stands in for a Flutter plugin bundled into the app (obfuscated), registered on the engine.
package unnamed;

public final class EnginePluginB {
}
