// Stands in for kotlinx.coroutines' channel-flow builder (its ChannelFlowBuilder, internal to the
// library): holds the block and the channel settings; e runs the block on the producer scope, f
// makes a copy with other settings.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

abstract class b80<T>(
    @JvmField val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    @JvmField val capacity: Int,
    onBufferOverflow: BufferOverflow,
    mask: Int,
) {
    open suspend fun e(scope: ProducerScope<T>) = block(scope)

    abstract fun f(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): b80<T>
}
