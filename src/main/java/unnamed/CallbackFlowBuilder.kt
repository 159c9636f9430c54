/*
 * Runs a callback-style producer block through ChannelFlowBuilder, then requires that the block
 * left its channel closed for sending. A final awaitClose in the block does that, because it
 * suspends until the channel closes. create copies the builder with new buffering settings but the
 * same block, so every copy keeps this check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

internal class CallbackFlowBuilder<T>(
    block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // Runs the block first. The channel must be closed when it returns, otherwise this throws.
        super.collectTo(scope)
        // The channel is closed for send only if the block ended after closing it, by awaitClose
        // or its own close, and only then does the call return normally.
        if (scope.channel.isClosedForSend) return
        throw IllegalStateException(
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
            "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
            "See callbackFlow API documentation for the details."
        )
    }

    /**
     * The copy keeps the same block and changes only the context, capacity and overflow settings.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlowBuilder<T> =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
