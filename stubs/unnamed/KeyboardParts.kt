// Stand-ins for the Flutter engine's keyboard channel parts: the standard method codec, and the
// handler that answers the framework's getKeyboardState on flutter/keyboard with the state its
// bridge holds; and an event channel's holder of the current sink.
package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DefaultMethodCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = DefaultMethodCodec()
    }
}

class KeyboardMethodHandler(@JvmField val bridge: BridgeAdapter) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getKeyboardState") result.success(bridge.target) else result.notImplemented()
    }
}

class EventSinkHolder {
    @JvmField
    var eventSink: ResultCallback2? = null
}
