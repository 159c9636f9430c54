// Stands in for the Compose runtime parts around FrameBuffer (the change list's operations) and
// TaskDispatcher kinds 0 and 5: the buffer base, an operation (Frame) and the cursor that reads its
// arguments, the applier, slot editor, remember manager and diagnostic context it runs against,
// attaching diagnostics to an exception, the composer (li0) and its trace entries.
package unnamed

abstract class BufferBase

/** An operation with the number of int and object arguments it takes from the buffer. */
abstract class Frame(@JvmField val intCount: Int, @JvmField val objectCount: Int) {
    abstract fun execute(cursor: FrameCursor, applier: NodeApplier, slots: SlotEditor, tracker: LifecycleTracker, context: DiagnosticContext?)
}

/** Where the running operation's arguments start in its buffer. */
class FrameCursor(@JvmField var index: Int) {
    @JvmField var buffer: BufferBase? = null
    @JvmField var intOffset = 0
    @JvmField var objectOffset = 0
}

class NodeApplier

class LifecycleTracker

/** The slot editor: current group t, and the trace entries of each group. */
class SlotEditor {
    @JvmField var t = 0
    @JvmField val traces = HashMap<Int, List<di0>>()

    /** Moves the current group by amount. */
    fun a(amount: Int) {
        t += amount
    }

    /** The anchor's group. */
    fun c(anchor: ja) = anchor.index
}

/** The parent's trace entries that follow a group. */
class DiagnosticContext(@JvmField val trace: List<di0>) {
    fun q(index: Int?) = trace
}

object ExceptionUtils {
    /** Adds what the context computes to the exception, as a suppressed exception's message. */
    @JvmStatic fun attachContext(e: Throwable, context: () -> Any) {
        e.addSuppressed(RuntimeException(context().toString()))
    }
}

/** Compose's composer: its context (entry b, enabled e), scope B, slots m and state s. */
class li0 {
    @JvmField val G = Context()
    @JvmField var B: vp4? = null
    @JvmField var m: Any? = null
    @JvmField var s: Any? = null

    class Context {
        @JvmField var b: y70? = null
        @JvmField var e = true
    }
}

class y70

class vp4

class a53

/** A slot anchor at a group index. */
class ja(@JvmField val index: Int)

/** One trace entry: its source info b and group index a. */
data class di0(@JvmField val b: Any?, @JvmField val a: Int?)

/** Compose's trace builder: the entries of the slot editor's group. */
object ah7 {
    @JvmStatic fun a(writer: SlotEditor, from: Any?, group: Int, to: Any?): List<di0> = writer.traces[group].orEmpty()
}
