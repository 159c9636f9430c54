// Stand-ins for the library parts around ConditionalForwarder, OwnerThreadRunnable and
// LazyInstanceProvider: a string action handler and its forwarding base, a queued blocking task,
// and an instance supplier's held value.
package unnamed

import java.util.function.Supplier

interface ActionHandler { fun process(value: String) }

open class ForwardingHandler(kind: Int, @JvmField val target: Any) {
    open fun process(value: String) = (target as ActionHandler).process(value)
}

class BlockingTask

class ProvidedValue

class SafeValue(@JvmField val value: Any?) : Supplier<Any?> { override fun get() = value }
