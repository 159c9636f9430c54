package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 10: background-task helper roles, resetTasksInGroup, JobSchedulerWorkState, task loops, collectOnce. */
@RunWith(RobolectricTestRunner::class)
class TaskHelperPartsTest {
    /** Calls a file's private suspend function as its own file would. */
    private fun call(file: String, name: String, vararg args: Any?): Any? = runBlocking {
        val m = Class.forName("unnamed.$file").declaredMethods.first { it.name == name }.apply { isAccessible = true }
        suspendCoroutineUninterceptedOrReturn<Any?> { m.invoke(null, *args, it) }
    }

    @Test
    fun taskLoopsInitializeCollectAfterTheSourceAndRunOrFail() {
        val runner = TaskRunner { it.run() }
        call("TaskLoopCoroutineKt", "runLoopKind0", runner)
        val source = ChannelSource().apply { ready.complete(Unit) }
        runner.startSignal.source = source
        runner.changes = listOf("a", "b")
        call("TaskLoopCoroutineKt", "runLoopKind1", runner)
        assertTrue(runner.initialized)
        assertEquals(listOf("a", "b"), runner.collected)

        val done = TaskResult()
        runner.executeResult = done
        assertSame(done, call("TaskLoopCoroutineKt", "runLoopKind2", runner))
        runner.prepareFailure = IllegalStateException("no")
        val failed = call("TaskLoopCoroutineKt", "runLoopKind2", runner) as FailureResult<*>
        assertEquals(listOf("no", -1), listOf(failed.error.message, failed.code))
        val cancelled = CancelledMarker()
        runner.resultState.value = cancelled
        assertSame(cancelled, call("TaskLoopCoroutineKt", "runLoopKind2", runner))
        assertEquals(listOf(false), runner.executed)
    }

    @Test
    fun collectOnceSetsTheCounterPublishesAndPostsOrThrowsWhenClosed() {
        val runner = TaskRunner { it.run() }.apply { count = 3 }
        val scope = CollectScope()
        val counter = ConfigHolder2()
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, "t1", true)
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, null, true)
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, "t2", false)
        assertEquals(listOf("t1", null, "t2"), scope.published)
        assertEquals(listOf(CollectEvent("t1", "t1".hashCode(), 3), CollectEvent(null, 0, 3)), runner.events.posted)

        scope.closed.set(true)
        runner.count = 5
        val e = assertThrows(java.lang.reflect.InvocationTargetException::class.java) {
            call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, "t3", true)
        }
        assertEquals("This scope has already been closed.", e.cause!!.message)
        assertEquals(5, counter.value)
        assertEquals(3, scope.published.size)
    }
}
