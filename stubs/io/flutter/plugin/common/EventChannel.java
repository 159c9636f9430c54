// Stands in for the Flutter engine's io.flutter.plugin.common.EventChannel: a named channel whose stream handler the Dart
// side listens to and cancels.
package io.flutter.plugin.common;

import unnamed.EngineMessenger;
import unnamed.ResultCallback2;

public final class EventChannel {
    public interface StreamHandler {
        /**
         * The Flutter engine's handler receives an EventChannel.EventSink; here events arrive
         * through ResultCallback2.
         */
        void onListen(Object arguments, ResultCallback2 events);

        void onCancel(Object arguments);
    }

    public final EngineMessenger messenger;
    public final String name;

    public EventChannel(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
