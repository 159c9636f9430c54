// Stands in for the Flutter engine's spell check channel: holds its handler (null until set).
package unnamed;

public final class PluginHolder {
    public SpellCheckRequestHandler spellCheckHandler;
}
