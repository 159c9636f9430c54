// Stands in for the Flutter engine (FlutterEngine): its messenger and its plugin registry, and the
// Dart entry point it runs.
package unnamed;

public final class PlatformViewState {
    public final BinaryMessengerHolder messengerHolder = new BinaryMessengerHolder(new EngineMessenger());
    public final EnginePluginSet plugins = new EnginePluginSet();
    public String dartEntrypoint;
}
