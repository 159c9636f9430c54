// Stands in for the Flutter engine's io.flutter.plugin.common.MethodChannel: a named channel whose
// handler answers the Dart side's calls, and which sends calls to the Dart side.
package io.flutter.plugin.common;

import unnamed.EngineMessenger;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final EngineMessenger messenger;
    public final String name;

    public MethodChannel(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The codec and task queue are the engine's; the stand-in passes values as they are. */
    public MethodChannel(EngineMessenger messenger, String name, Object codec, Object taskQueue) {
        this(messenger, name);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.sendToDart(name, method, arguments, callback);
    }
}
