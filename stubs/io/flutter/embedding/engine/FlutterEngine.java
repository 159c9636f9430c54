// Stands in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): its messenger and
// its plugin registry, and the Dart entry point it runs; the parts that its destroy task disposes
// (tasks, the platform views controllers, the lifecycle listener whose target it clears).
package io.flutter.embedding.engine;

import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashSet;

import unnamed.BinaryMessengerHolder;
import unnamed.EngineMessenger;
import unnamed.EnginePluginSet;
import unnamed.Task;
import unnamed.TextInputState;

public final class FlutterEngine {
    public final BinaryMessengerHolder messengerHolder = new BinaryMessengerHolder(new EngineMessenger());
    public final EnginePluginSet plugins = new EnginePluginSet();
    public String dartEntrypoint;
    public final HashSet<Task> tasks = new HashSet<>();
    public final PlatformViewsController platformViewsController = new PlatformViewsController();
    public final TextInputState textInputState = new TextInputState();
    public final Listener listener = new Listener();

    public static final class Listener {
        public Object target;
    }
}
