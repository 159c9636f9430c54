/*
 * Runs a long-lived loop that waits for work on a SyncOwner. When changes are pending, it hands a
 * frame task to a frame clock, suspends until that frame resumes it, then cleans up the owner.
 * Both waits register their continuation under the relevant lock, after checking state under that
 * same lock. The loop ends only once the owner is closed and its effect job has no active child.
 * The companion empties a frame's scratch collections and copies out pending moves under the
 * owner's lock.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

public class PendingReleaseJob(
    public val owner: SyncOwner
) {
    public suspend operator fun invoke(frameClock: FrameBroadcaster) {
        // These scratch collections are allocated once and passed to every frame task the loop
        // creates, so each frame reuses the same instances.
        val toRecompose = ArrayList<Subscriber>()
        val toInsert = ArrayList<ContentReference>()
        val toApply = ArrayList<Subscriber>()
        val lateApply = ObjectSet()
        val toComplete = ObjectSet()
        val modified = ObjectSet()
        val modifiedSet = ObjectSetView(modified)
        val composed = ObjectSet()

        while (true) {
            val closed = synchronized(owner.lock) { owner.closed }
            // Closing alone does not stop the loop: it keeps running while any child of the effect
            // job is still active.
            if (closed && !owner.effectJob.children.any { it.isActive }) {
                return
            }

            if (!owner.hasPendingWork()) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val resumeNow = synchronized(owner.lock) {
                        if (owner.hasPendingWork()) {
                            continuation
                        } else {
                            owner.workContinuation = continuation
                            null
                        }
                    }
                    resumeNow?.resume(Unit)
                }
            }

            if (SyncOwner.hasPendingChanges(owner)) {
                val frameTask = RecomposeFrameTask(
                    owner,
                    modified,
                    composed,
                    toRecompose,
                    toInsert,
                    lateApply,
                    toApply,
                    toComplete,
                    modifiedSet
                )
                // Registers a waiter for the next frame and suspends until it runs.
                suspendCancellableCoroutine<Any?> { continuation ->
                    val waiter = FrameWaiter()
                    waiter.onFrame = frameTask
                    waiter.continuation = continuation
                    // Records the clock generation this waiter joined, for the cancellation
                    // handler registered below.
                    val generation = Ref.IntRef()
                    generation.element = -1
                    var firstWaiter = false
                    synchronized(frameClock.lock) {
                        val failure = frameClock.failure
                        // A clock that already failed rejects new waiters: the continuation
                        // resumes with the stored exception, so this invoke throws it, and no
                        // waiter or cancellation handler is registered.
                        if (failure != null) {
                            continuation.resumeWith(Result.failure(failure))
                            return@suspendCancellableCoroutine
                        }
                        val state = frameClock.state
                        var current: Int
                        var next: Int
                        // The state packs a waiter count in its low 27 bits and a 4-bit generation
                        // above them; this loop increments the count atomically.
                        do {
                            current = state.get()
                            next = current + 1
                        } while (!state.compareAndSet(current, next))
                        // Example: from state 0 the count becomes 1, so this waiter is the first
                        // and the generation read is 0; from a state with count 2 it becomes 3 and
                        // firstWaiter stays false.
                        firstWaiter = (next and 0x7ffffff) == 1
                        generation.element = (next ushr 27) and 0xf
                        frameClock.waiters.add(waiter)
                    }
                    continuation.invokeOnCancellation(FrameCancelHandler(waiter, frameClock, generation))
                    // Only the waiter that moved the count to 1 calls onNewWaiters, and it does so
                    // after the clock lock is released.
                    if (firstWaiter) {
                        val onNewWaiters = frameClock.onNewWaiters
                        if (onNewWaiters != null) {
                            try {
                                onNewWaiters.invoke()
                            } catch (e: Throwable) {
                                synchronized(frameClock.lock) {
                                    // Only the first failure is stored; a later throw from
                                    // onNewWaiters changes nothing once a failure exists.
                                    if (frameClock.failure == null) {
                                        frameClock.failure = e
                                        val waiters = frameClock.waiters
                                        val items = waiters.items
                                        val size = waiters.size
                                        // Every waiter still queued, normally this one too, is
                                        // resumed with the exception, and the list is then emptied
                                        // by nulling its used slots and resetting its size.
                                        for (index in 0 until size) {
                                            val pending = (items[index] as FrameWaiter).continuation
                                            pending?.resumeWith(Result.failure(e))
                                        }
                                        val cleared = frameClock.waiters
                                        cleared.items.fill(null, 0, cleared.size)
                                        cleared.size = 0
                                        val state = frameClock.state
                                        var current: Int
                                        // The new state has a count of zero and the next
                                        // generation, with 15 wrapping back to 0, so waiters
                                        // registered before the failure carry an older generation
                                        // than the clock.
                                        do {
                                            current = state.get()
                                        } while (!state.compareAndSet(current, ((((current ushr 27) and 0xf) + 1) and 0xf) shl 27))
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when the frame resumes the continuation normally; a failed frame
                // throws out of invoke first.
                SyncOwner.cleanUp(owner)
            }
        }
    }

    public companion object {
        /**
         * Empties a frame's scratch collections under the owner's lock. Subscribers in the apply
         * list, the late-apply set and the composed set are abandoned and then discarded by the
         * owner. Subscribers in the complete set get finishChanges instead. The recompose, insert
         * and modified collections are cleared without visiting their contents, and every
         * collection ends empty.
         */
        @JvmStatic
        public fun clearAll(
            owner: SyncOwner,
            recomposeList: MutableList<*>,
            insertList: MutableList<*>,
            applyList: MutableList<*>,
            lateApplySet: ObjectSet,
            completeSet: ObjectSet,
            modifiedSet: ObjectSet,
            composedSet: ObjectSet
        ) {
            synchronized(owner.lock) {
                recomposeList.clear()
                insertList.clear()
                val size = applyList.size
                for (index in 0 until size) {
                    val subscriber = applyList[index] as Subscriber
                    subscriber.abandon()
                    owner.discard(subscriber)
                }
                applyList.clear()

                // Each block below walks the occupied slots of the set's metadata groups.
                val lateElements = lateApplySet.elements
                val lateMetadata = lateApplySet.metadata
                val lateLast = lateMetadata.size - 2
                if (lateLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = lateMetadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // The last group yields 7 slots and earlier groups 8: with last 3,
                            // group 2 gives (2-3).inv() = 0, so count 8; group 3 gives 0.inv() =
                            // -1, whose top bit shifts down to 1, so count 7.
                            val count = 8 - ((group - lateLast).inv() ushr 31)
                            for (offset in 0 until count) {
                                // A slot counts as occupied when its low byte is below 128;
                                // shifting right by 8 then brings the next slot's byte down.
                                if ((slot and 0xffL) < 128L) {
                                    val subscriber = lateElements[(group shl 3) + offset] as Subscriber
                                    subscriber.abandon()
                                    owner.discard(subscriber)
                                }
                                slot = slot shr 8
                            }
                            // A group with fewer than 8 slots can only be the last, so the walk
                            // stops there.
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == lateLast) {
                            break
                        }
                        group++
                    }
                }
                lateApplySet.clear()

                val completeElements = completeSet.elements
                val completeMetadata = completeSet.metadata
                val completeLast = completeMetadata.size - 2
                if (completeLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = completeMetadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            val count = 8 - ((group - completeLast).inv() ushr 31)
                            for (offset in 0 until count) {
                                // Complete-set subscribers are finished rather than abandoned, and
                                // are not passed to discard.
                                if ((slot and 0xffL) < 128L) {
                                    (completeElements[(group shl 3) + offset] as Subscriber).finishChanges()
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == completeLast) {
                            break
                        }
                        group++
                    }
                }
                completeSet.clear()
                modifiedSet.clear()

                val composedElements = composedSet.elements
                val composedMetadata = composedSet.metadata
                val composedLast = composedMetadata.size - 2
                if (composedLast >= 0) {
                    var group = 0
                    while (true) {
                        var slot = composedMetadata[group]
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            val count = 8 - ((group - composedLast).inv() ushr 31)
                            for (offset in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    val subscriber = composedElements[(group shl 3) + offset] as Subscriber
                                    subscriber.abandon()
                                    owner.discard(subscriber)
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) {
                                break
                            }
                        }
                        if (group == composedLast) {
                            break
                        }
                        group++
                    }
                }
                composedSet.clear()
            }
        }

        /**
         * Replaces target's contents with the owner's pending moves and empties the owner's list.
         * The copy and the clear happen in one locked section, so the moves leave as one batch;
         * target itself is cleared before the lock is taken.
         */
        @JvmStatic
        public fun drainPending(
            target: MutableList<ContentReference>,
            owner: SyncOwner
        ) {
            target.clear()
            synchronized(owner.lock) {
                val pending = owner.pendingMoves
                val size = pending.size
                for (index in 0 until size) {
                    target.add(pending[index] as ContentReference)
                }
                owner.pendingMoves.clear()
            }
        }
    }
}
