/*
 * Runs each case of BackgroundWorkCoroutine, one class whose integer case picks the suspend body.
 * It also covers the data-store emitters, the update helper and the callback-flow builder. start
 * builds the coroutine with a receiver and an argument and invokes it directly under runBlocking,
 * as a coroutine builder would. Each case therefore runs on the test thread and returns its value
 * or Pending. Unconfined dispatchers and stubs keep every step synchronous. Shared statics such as
 * WorkerDispatchers, WorkerHelper and the WiFi queues are set inside the tests that rely on them.
 */
package unnamed

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Unconfined
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Session coroutine, data-store and flow parts. */
@RunWith(RobolectricTestRunner::class)
class SessionFlowPartsTest {
    /**
     * Blocks the test thread until the suspend block finishes, then returns its value or rethrows
     * its exception.
     */
    private fun <T> run(block: suspend () -> T): T = runBlocking { block() }

    /** Starts the lambda as a coroutine builder does: invoke(receiver, completion). */
    private fun start(case: Int, receiver: Any?, argument: Any?, value: Any? = null): Any? =
        run { suspendCoroutineUninterceptedOrReturn { BackgroundWorkCoroutine(receiver, argument, null, case).invoke(value, it) } }

    /**
     * One task shared by the worker and WiFi tests; status maps and log lines are checked against
     * its id t1.
     */
    private val task = TaskRecord("t1", "https://example.com/a", 0)

    @Test
    fun foregroundUpdatesSessionDataAndFallsBackToANewSessionWhenTheUpdateFails() {
        // Unconfined runs the processor's updates inline, so they are visible as soon as start
        // returns.
        val processor = SessionLifecycleProcessor(Unconfined)
        val data = SessionData(SessionDetails("old"), 5L)
        val handed = ArrayList<Any?>()
        val updating = SessionCoordinator({ t, _ -> handed.add(t) }, { SessionDetails("new") }, processor, true)
        // When the update succeeds, a ForegroundUpdate for this coordinator goes to the first
        // function and no current session is set.
        start(0, updating, data)
        assertSame(updating, (handed.single() as ForegroundUpdate).coordinator)
        assertNull(updating.currentSession)
        // A throwing update triggers the fallback: a new session from the second function with no
        // background time, recorded as a FALLBACK change and pushed to the processor.
        val failing = SessionCoordinator({ _, _ -> throw IOException("disk") }, { SessionDetails("new") }, processor, true)
        start(0, failing, data)
        assertEquals(listOf("new", null), failing.currentSession!!.let { listOf(it.sessionDetails.sessionId, it.backgroundTime) })
        assertEquals(listOf("new" to ForegroundSource.FALLBACK), failing.changes)
        assertEquals("new", processor.updates.single().sessionId)
    }

    @Test
    fun actorHandsQueuedMessagesOnUntilTheCountIsSpent() {
        val seen = ArrayList<Any?>()
        val queue = ArrayDeque(listOf("a", "b", "c", "d"))
        val actor = ProviderHolder().apply {
            // activeCount 3 limits delivery, so a, b and c reach the handler and d stays queued.
            state = NetworkHolder().apply { activeCount.set(3) }
            scope = CoroutineScope(EmptyCoroutineContext)
            handler = { m: Any?, _: Any? -> seen.add(m) }
            source = TokenSource { queue.removeFirst() }
        }
        start(1, null, actor)
        assertEquals(listOf("a", "b", "c"), seen)
        // Once the count is spent, starting the actor again throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { start(1, null, actor) }
    }

    @Test
    fun listIsMappedOnTheWorkerDispatcherThenHandedOn() {
        // With the lazy dispatcher set to Unconfined the mapping runs inline, and the list arrives
        // unchanged.
        WorkerDispatchers.dispatcher = lazyOf(Unconfined)
        val got = ArrayList<Any?>()
        start(2, { l: List<*> -> got.add(l) }, listOf(1, 2))
        assertEquals(listOf(listOf(1, 2)), got)
    }

    @Test
    fun storedConfigWinsElseTheEnabledFlagDecides() {
        val repository = ConfigRepository(Unconfined, true)
        // With nothing stored, flag true yields null and flag false suspends and returns Pending.
        // Once SubscriberDimensions is stored, its value is returned before the flag is consulted.
        assertNull(start(3, null, ConfigFetcher(repository)))
        assertSame(Pending, start(3, null, ConfigFetcher(ConfigRepository(Unconfined, false))))
        repository.stored[ConfigKey.SubscriberDimensions] = QueryResult("dims")
        assertEquals("dims", start(3, null, ConfigFetcher(repository)))
    }

    /**
     * HttpURLConnection stub that records disconnect and never touches the network.
     */
    class Connection : HttpURLConnection(URL("https://example.com/")) {
        var closed = false
        override fun disconnect() { closed = true }
        override fun usingProxy() = false
        override fun connect() {}
    }

    @Test
    fun cancellationDisconnectsUnlessTheConnectionWasHandedOver() {
        val (own, handedOver) = List(2) { Connection() }
        for ((connection, flag) in listOf(own to false, handedOver to true)) {
            // The BooleanRef tells case 4 whether the connection was handed over, which it checks
            // when cancelled.
            val owner = Ref.BooleanRef().apply { element = flag }
            CoroutineScope(Unconfined).launch {
                // Launching on Unconfined lets the coroutine reach its suspension before cancel is
                // called.
                suspendCoroutineUninterceptedOrReturn<Any?> { BackgroundWorkCoroutine(owner, connection, null, 4).invoke(this, it) }
            }.cancel()
        }
        assertTrue(own.closed && !handedOver.closed)
    }

    @Test
    fun downloaderWorkerStepsMarkRunningAndHandTasksOn() {
        // Case 5 marks the task running in TaskInfo.statuses.
        start(5, Dispatchers(null), task)
        assertEquals(DownloadStatus.running, TaskInfo.statuses["t1"])
        // Cases 6 and 7 delegate to WorkerHelper and return its result; case 7 receives the task
        // through an ObjectRef.
        WorkerHelper.handler = object : WorkerHelper {
            override fun handleTask(context: Context, task: TaskRecord, continuation: Continuation<Any?>) = "ran " + task.taskId
            override fun handleQueuedTask(context: Context, task: TaskRecord?, continuation: Continuation<Any?>) = "queued " + task?.taskId
        }
        val context = RuntimeEnvironment.getApplication()
        assertEquals("ran t1", start(6, context, task))
        assertEquals("queued t1", start(7, context, Ref.ObjectRef<TaskRecord>().apply { element = task }))
    }

    @Test
    fun readAllRunsOnFinishOnceEitherWay() {
        var finished = 0
        val onFinish: () -> Unit = { finished++ }
        // A Set argument finishes normally, while a List fails a cast. onFinish still runs both
        // times, so finished reaches 2.
        start(8, ChannelHolder(setOf(1)), onFinish)
        assertThrows(ClassCastException::class.java) { start(8, ChannelHolder(listOf(1)), onFinish) }
        assertEquals(2, finished)
    }

    @Test
    fun valueIsEmittedToTheCollectorAcrossASuspension() {
        val emitted = ArrayList<Any?>()
        // The collector yields before adding, so the value is emitted across a real suspension and
        // resume.
        start(9, null, FlowCollector<Any?> { yield(); emitted.add(it) }, "v")
        assertEquals(listOf("v"), emitted)
    }

    @Test
    fun wifiRequestsRunInTurnWithAWatchdogThatClearsWaitingTasksOnTimeout() {
        // The three requests run in turn: the first returns true, the second throws and is logged,
        // the third completes the pending signal. The watchdog's timeout message is logged first
        // and empties the waiting task list.
        DownloaderPlugin.wifiTasks.add(task)
        WifiMonitor.requests.add(WifiRequest { true })
        WifiMonitor.requests.add(WifiRequest { throw IOException("no wifi") })
        WifiMonitor.requests.add(WifiRequest { WifiMonitor.pendingSignal!!.complete(1) })
        // runTest uses virtual time, so the watchdog timeout passes without real waiting.
        runTest { suspendCoroutineUninterceptedOrReturn<Any?> { BackgroundWorkCoroutine(2, null).invoke(this, it) } }
        assertTrue(DownloaderPlugin.wifiTasks.isEmpty())
        assertEquals(
            listOf("WiFi re-enqueue watchdog timeout, cleared taskIds [t1]", "Exception during requireWiFiChange execution: java.io.IOException: no wifi"),
            ShadowLog.getLogsForTag("BackgroundDownloader").map { it.msg })
    }

    @Test
    fun callbackRunsOnceTheSupplierCompletes() {
        var called = false
        // Case 11 waits for the supplier's value and then calls the callback.
        start(11, TokenSupplier { Unit }, { called = true })
        assertTrue(called)
    }

    @Test
    fun changedKeysCollectorEmitsEveryKeyFirstThenOnlyChangedOnes() {
        val seen = ArrayList<Set<String>>()
        // Indices 0 and 2 of each array are watched as keys a and b. The first array emits both
        // keys. The second changes index 2 from 7 to 9 and emits b. The third changes only index
        // 1, which is not watched, so nothing is emitted.
        val collector = ChangedKeysCollector(Ref.ObjectRef(), FlowCollector { seen.add(it) }, arrayOf("a", "b"), intArrayOf(0, 2))
        run { flowOf(intArrayOf(1, 5, 7), intArrayOf(1, 5, 9), intArrayOf(1, 6, 9)).collect(collector) }
        assertEquals(listOf(setOf("a", "b"), setOf("b")), seen)
    }

    @Test
    fun dataStoreEmitterUnwrapsDataAndRethrowsReadFailures() {
        val seen = ArrayList<Any?>()
        val sink = FlowCollector<Any?> { seen.add(it) }
        run {
            // Kind 0 emits a data state's value, and kind 1 emits a preferences state's key set.
            DataStoreEmitter(sink, 0).emit(DataValueState(1, "a"))
            DataStoreEmitter(sink, 1).emit(PreferencesState(mapOf("k" to 1)))
        }
        assertEquals(listOf("a", setOf("k")), seen)
        val failure = IOException()
        // A read-failed state rethrows its own exception, and a final state throws
        // IllegalStateException.
        assertSame(failure, assertThrows(IOException::class.java) { run { DataStoreEmitter(sink, 0).emit(ReadFailedState(1, failure)) } })
        assertThrows(IllegalStateException::class.java) { run { DataStoreEmitter(sink, 0).emit(FinalState(1)) } }
    }

    @Test
    fun updateDataWritesOnlyChangesAndFailsAfterInitialization() {
        val lock = Mutex()
        val complete = Ref.BooleanRef()
        val store = DataStoreImpl<String>()
        val helper = UpdateDataHelper(lock, complete, Ref.ObjectRef<String>().apply { element = "a" }, store)
        // An update that returns an equal value writes nothing, so only "ab" is written. Once
        // complete is set, updates throw, and the mutex is released in every case.
        assertEquals("a", run { helper.updateData { it } })
        assertEquals("ab", run { helper.updateData { it + "b" } })
        assertEquals(listOf("ab"), store.written)
        complete.element = true
        assertThrows(IllegalStateException::class.java) { run { helper.updateData { "c" } } }
        assertFalse(lock.isLocked)
    }

    @Test
    fun callbackFlowBuilderThrowsUnlessTheBlockClosesTheChannel() {
        // Minimal ProducerScope that delegates sends to a one-slot channel.
        val scope = object : ProducerScope<Int>, SendChannel<Int> by Channel(1) {
            override val channel get() = this
            override val coroutineContext = EmptyCoroutineContext
        }
        val open = CallbackFlowBuilder<Int>({ send(1) }, EmptyCoroutineContext, 0, BufferOverflow.SUSPEND)
        // A block that returns without closing the channel makes collectTo throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { run { open.collectTo(scope) } }
        // create returns a builder with the given capacity, checked as 4. This block closes the
        // channel, so collection finishes.
        val closing = CallbackFlowBuilder<Int>({ close() }, EmptyCoroutineContext, 0, BufferOverflow.SUSPEND).create(EmptyCoroutineContext, 4, BufferOverflow.DROP_OLDEST)
        run { closing.collectTo(scope) }
        assertEquals(4, closing.capacity)
    }
}
