// Stands in for kotlinx.coroutines' channel-flow builder (its ChannelFlowBuilder, internal to the
// library): holds the block and the channel settings; collectTo runs the block on the producer
// scope, create makes a copy with other settings.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

abstract class ChannelFlowBuilder<T>(
    @JvmField val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    @JvmField val capacity: Int,
    onBufferOverflow: BufferOverflow,
) {
    open suspend fun collectTo(scope: ProducerScope<T>) = block(scope)

    /**
     * Abstract here; the library's own create builds the copy and keeps context and overflow.
     */
    abstract fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlowBuilder<T>
}
