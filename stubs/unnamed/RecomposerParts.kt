// Stands in for the Compose runtime parts around PendingReleaseJob (the recomposer's loop) and
// TaskRunnable kind 4: the recomposer (SyncOwner), its broadcast frame clock (FrameBroadcaster) and
// frame waiters, the frame's recompose task, androidx.collection's scatter set (ObjectSet) and its
// set view, compositions (Subscriber) and movable content references.
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/** The recomposer: lock, closed flag, effect job, whether work and changes are pending, the parked loop, pending moves, discarded compositions. */
class SyncOwner {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField val effectJob: CompletableJob = Job()
    @JvmField var pendingWork = false
    @JvmField var pendingChanges = false
    @JvmField var workContinuation: CancellableContinuation<Unit>? = null
    @JvmField val pendingMoves = ArrayList<Any?>()
    @JvmField val discarded = ArrayList<Subscriber>()

    fun hasPendingWork() = pendingWork

    fun discard(subscriber: Subscriber) {
        discarded.add(subscriber)
    }

    companion object {
        @JvmStatic fun hasPendingChanges(owner: SyncOwner) = owner.pendingChanges

        /** Nothing is left over from a frame here. */
        @JvmStatic fun cleanUp(owner: SyncOwner) {
        }
    }
}

/** The frame clock: waiters for the next frame, counted in state's low 27 bits under a 4-bit generation; the first failure of onNewWaiters. */
class FrameBroadcaster(@JvmField val onNewWaiters: (() -> Unit)?) {
    @JvmField val lock = Any()
    @JvmField var failure: Throwable? = null
    @JvmField val state = AtomicInteger()
    @JvmField val waiters = Waiters()

    class Waiters {
        @JvmField var items = arrayOfNulls<Any?>(16)
        @JvmField var size = 0

        fun add(item: Any?) {
            if (size == items.size) items = items.copyOf(size * 2)
            items[size++] = item
        }
    }
}

class FrameWaiter {
    @JvmField var onFrame: ((Long) -> Any?)? = null
    @JvmField var continuation: Continuation<Any?>? = null
}

/** On cancellation takes the waiter off the clock, and off its count while the generation is unchanged. */
class FrameCancelHandler(val waiter: FrameWaiter, val clock: FrameBroadcaster, val generation: Ref.IntRef) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        synchronized(clock.lock) {
            val waiters = clock.waiters
            val index = waiters.items.indexOf(waiter)
            if (index < 0 || index >= waiters.size) return
            System.arraycopy(waiters.items, index + 1, waiters.items, index, waiters.size - index - 1)
            waiters.items[--waiters.size] = null
            val state = clock.state.get()
            if ((state ushr 27) and 0xf == generation.element) clock.state.set(state - 1)
        }
    }
}

/** One frame's recomposition over the loop's lists and sets; running it takes the owner's pending work and changes. */
class RecomposeFrameTask(
    val owner: SyncOwner, modified: ObjectSet, composed: ObjectSet, toRecompose: MutableList<Subscriber>,
    toInsert: MutableList<ContentReference>, lateApply: ObjectSet, toApply: MutableList<Subscriber>,
    toComplete: ObjectSet, modifiedSet: ObjectSetView,
) : (Long) -> Any? {
    /**
     * Only clears the two flags. It ignores the frame time and every list and set it was given,
     * whereas the Compose recomposer's frame step recomposes, inserts and applies those
     * compositions.
     */
    override fun invoke(frameTime: Long): Any? {
        synchronized(owner.lock) {
            owner.pendingWork = false
            owner.pendingChanges = false
        }
        return Unit
    }
}

/** The scatter set: elements by slot, and metadata longs of 8 one-byte slots (below 128 = occupied), ending in a sentinel long. */
class ObjectSet {
    @JvmField var elements = arrayOfNulls<Any?>(0)
    @JvmField var metadata = longArrayOf(-1L)

    /**
     * Drops the capacity to zero, unlike androidx.collection's MutableScatterSet.clear, which
     * empties the slots but keeps the capacity.
     */
    fun clear() {
        elements = arrayOfNulls(0)
        metadata = longArrayOf(-1L)
    }
}

class ObjectSetView(set: ObjectSet)

/** A composition: records the changes it hears of, and whether it was abandoned or finished its changes. */
class Subscriber {
    @JvmField val changes = ArrayList<Any?>()
    @JvmField var abandoned = false
    @JvmField var finished = false

    fun recordChange(value: Any?) {
        changes.add(value)
    }

    fun abandon() {
        abandoned = true
    }

    fun finishChanges() {
        finished = true
    }
}

class ContentReference
