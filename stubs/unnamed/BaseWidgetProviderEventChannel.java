// Stands in for the Flutter engine's EventChannel: a named channel whose stream handler the Dart
// side listens to and cancels.
package unnamed;

public final class BaseWidgetProviderEventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, ResultCallback2 events);

        void onCancel(Object arguments);
    }

    public final EngineMessenger messenger;
    public final String name;

    public BaseWidgetProviderEventChannel(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
