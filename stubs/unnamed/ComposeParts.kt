// Stands in for the Compose runtime parts around FrameBuffer (the change list's operations) and
// TaskDispatcher kinds 0 and 5: the buffer base, an operation (Frame) and the cursor that reads its
// arguments, the applier, slot editor, remember manager and diagnostic context it runs against,
// attaching diagnostics to an exception, the composer and its trace entries.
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

/** The slot editor: its current group, and the trace entries of each group. */
class SlotEditor {
    @JvmField var currentGroup = 0
    @JvmField val traces = HashMap<Int, List<TraceEntry>>()

    /** Moves the current group by amount. */
    fun advanceBy(amount: Int) {
        currentGroup += amount
    }

    /** The anchor's group. */
    fun anchorIndex(anchor: Anchor) = anchor.index
}

/** The parent's trace entries that follow a group. */
class DiagnosticContext(@JvmField val trace: List<TraceEntry>) {
    fun parentTrace(index: Int?) = trace
}

object ExceptionUtils {
    /** Adds what the context computes to the exception, as a suppressed exception's message. */
    @JvmStatic fun attachContext(e: Throwable, context: () -> Any) {
        e.addSuppressed(RuntimeException(context().toString()))
    }
}

/** Compose's composer: its context (entry, enabled), scope, slots and state. */
class Composer {
    @JvmField val context = Context()
    @JvmField var scope: ComposerScope? = null
    @JvmField var slots: Any? = null
    @JvmField var state: Any? = null

    class Context {
        @JvmField var entry: ComposerEntry? = null
        @JvmField var enabled = true
    }
}

class ComposerEntry

class ComposerScope

class a53

/** A slot anchor at a group index. */
class Anchor(@JvmField val index: Int)

/** One trace entry: its source info and group index. */
data class TraceEntry(@JvmField val sourceInfo: Any?, @JvmField val groupIndex: Int?)

/** Compose's trace builder: the entries of the slot editor's group. */
object GroupTrace {
    @JvmStatic fun entries(writer: SlotEditor, from: Any?, group: Int, to: Any?): List<TraceEntry> = writer.traces[group].orEmpty()
}
