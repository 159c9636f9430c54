// Stand-ins for the bundled libraries' callbacks that DispatchAdapter's other kinds take: the
// Flutter key event channel's reply handler (ReplyHandler) and the responder it completes
// (KeyEventResponder); a value consumer (ValueConsumer) and the callbacks its kinds hand values to.
package unnamed

interface ReplyHandler {
    fun onKeyEventHandled(reply: Any?)
}

fun interface KeyEventResponder {
    fun complete(handled: Boolean)
}

interface ValueConsumer {
    fun accept(tab: Any?)
}

fun interface SuccessCallback {
    fun invoke(value: Any?)
}

fun interface ValueCallback {
    fun invoke(value: Any?)
}

fun interface PendingRequest {
    fun invoke(value: Any?)
}
