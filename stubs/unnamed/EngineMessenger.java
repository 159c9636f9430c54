// Stands in for the Flutter engine's binary messenger: holds the platform side's handlers per
// channel, takes the Dart side's calls to them (the tests and the start play the Dart side), and
// keeps what the platform side sends to Dart.
package unnamed;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    /** What invokeMethod sent to the Dart side: channel, method, arguments, the Result for Dart's answer (or null). */
    public final List<Object[]> sentToDart = new ArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /**
     * Arguments are kept as given and never pass through the standard method codec, so values that
     * Flutter's codec would reject with IllegalArgumentException go through here.
     */
    public void sendToDart(String channel, String method, Object arguments, MethodChannel.Result callback) {
        sentToDart.add(new Object[] {channel, method, arguments, callback});
    }

    /** The Dart side calls method on channel; the reply may come later (e.g. on the main looper). */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** The Dart side listens on an event channel; the returned list receives its events. */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        streamHandlers.get(channel).onListen(arguments, new ResultCallback2(0, events));
        return events;
    }

    public void cancel(String channel, Object arguments) {
        streamHandlers.get(channel).onCancel(arguments);
    }

    /** The engine's reply object: records one success value, error or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            // A second reply overwrites the first here, while Flutter's engine throws
            // IllegalStateException when a reply was already submitted.
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            if (!replied) {
                return "no reply";
            }
            if (notImplemented) {
                return "notImplemented";
            }
            return errorCode != null ? "error " + errorCode + ": " + errorMessage + " " + errorDetails : "success " + value;
        }
    }
}
