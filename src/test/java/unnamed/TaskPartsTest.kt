package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 12: recomposition job, frame buffer, task dispatcher, task runnable, Firebase API handler. */
@RunWith(RobolectricTestRunner::class)
class TaskPartsTest {
    private fun pendingOwner() = SyncOwner().apply { pendingWork = true; pendingChanges = true }

    private fun setOf(element: Any) = ObjectSet().apply {
        elements = arrayOf(null, element)
        metadata = longArrayOf(0x8080808080800080uL.toLong(), -1L)
    }

    @Test
    fun pendingReleaseJobResumesOnTheFrame() {
        val owner = pendingOwner()
        val clock = FrameBroadcaster {}
        clock.state.set(3 shl 27)
        val job = CoroutineScope(Dispatchers.Unconfined).launch { PendingReleaseJob(owner).invoke(clock) }
        assertEquals((3 shl 27) + 1, clock.state.get())
        val waiter = clock.waiters.items[0] as FrameWaiter
        owner.closed = true
        waiter.continuation!!.resume(waiter.onFrame!!(0L))
        assertTrue(job.isCompleted && !owner.pendingChanges)
    }

    @Test
    fun pendingReleaseJobFailsWaitersOnceTheClockFails() {
        val clock = FrameBroadcaster { throw IllegalStateException("no frames") }
        clock.state.set(15 shl 27)
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { PendingReleaseJob(pendingOwner()).invoke(clock) } }
        assertEquals("no frames", e.message)
        assertEquals(0, clock.state.get() + clock.waiters.size)
        clock.state.set(1)
        assertThrows(IllegalStateException::class.java) { runBlocking { PendingReleaseJob(pendingOwner()).invoke(clock) } }
        assertEquals(1, clock.state.get())
    }

    @Test
    fun pendingReleaseJobClearsAndDrains() {
        val owner = SyncOwner()
        val (applied, late, complete, composed) = List(4) { Subscriber() }
        val modified = setOf(Subscriber())
        val lists = List(3) { mutableListOf<Any?>(Subscriber()) }
        lists[2][0] = applied
        PendingReleaseJob.clearAll(owner, lists[0], lists[1], lists[2], setOf(late), setOf(complete), modified, setOf(composed))
        assertEquals(listOf(applied, late, composed), owner.discarded)
        assertTrue(applied.abandoned && late.abandoned && composed.abandoned && complete.finished && !complete.abandoned)
        assertTrue(lists.all { it.isEmpty() } && modified.elements.isEmpty())
        val moved = ContentReference()
        owner.pendingMoves.add(moved)
        val target = mutableListOf(ContentReference())
        PendingReleaseJob.drainPending(target, owner)
        assertEquals(listOf(moved), target)
        assertTrue(owner.pendingMoves.isEmpty())
    }
}
