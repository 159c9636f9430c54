/*
 * Adds the app's plugins to a Flutter engine's plugin set in a fixed order: the two JNI plugins
 * first, then eight more plugins.
 */
package unnamed;

import com.github.dart_lang.jni.JniPlugin;
import com.github.dart_lang.jni_flutter.JniFlutterPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's plugins on an engine. */
public final class EngineHelper {
    private EngineHelper() {
    }

    /**
     * Each call builds new plugin instances, so the engine's set receives new objects every time
     * this runs.
     */
    public static void install(FlutterEngine engine) {
        EnginePluginSet plugins = engine.plugins;
        plugins.addPlugin(new JniPlugin());
        plugins.addPlugin(new JniFlutterPlugin());
        plugins.addPlugin(new EnginePluginC());
        plugins.addPlugin(new EnginePluginD());
        plugins.addPlugin(new EnginePluginE());
        plugins.addPlugin(new EnginePluginF());
        plugins.addPlugin(new EnginePluginG());
        plugins.addPlugin(new EnginePluginH());
        plugins.addPlugin(new EnginePluginI());
        plugins.addPlugin(new EnginePluginJ());
    }
}
