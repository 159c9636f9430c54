/*
 * Tests a BackgroundTask that runs one of many unrelated jobs chosen by its kind number, plus the
 * download plugin's runner, batch enqueueing, retry job and continuation classes. The run helper
 * builds the task from four positional arguments, whose meaning depends on the kind, and runs it
 * straight away, so each test reads as a table of kinds and inputs. Several tests set global
 * objects such as CrashHolder.instance, BuildIdReader.buildId, the DownloaderPlugin statics and
 * the main dispatcher, and reset some of them afterwards. The coroutine tests use runTest's
 * virtual clock, so delays pass without real waiting.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.work.impl.WorkDatabase
import com.llfbandit.record.record.bluetooth.BluetoothManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.sentry.IScopes
import io.sentry.ProfileChunk
import io.sentry.SentryNanotimeDate
import io.sentry.SentryOptions
import io.sentry.android.core.AndroidContinuousProfiler
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.protocol.SentryId
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicMarkableReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadPartsTest {
    /**
     * The helper takes kind first, although BackgroundTask receives it as its last constructor
     * argument.
     */
    private fun run(kind: Int, a: Any?, b: Any?, c: Any?, d: Any?) = BackgroundTask(a, b, c, d, kind).run()

    /**
     * Builds a syncer with the store it writes to and the reference whose string is stored.
     */
    private fun syncer(store: Any, reference: Any) = ProductSyncer().apply { this.store = store; this.reference = reference }

    @Test
    fun notifyOnceStepsCallBackTheFirstTimeOnly() {
        val seen = ArrayList<Any?>()
        val callback = ConfigurableCallback(0, { v: Any? -> seen.add(v) })
        val feed = Ref.ObjectRef<Feed>().apply { element = Feed() }
        val notified = Ref.BooleanRef()
        // Both runs share one notified flag, so the callback should fire only on the first run.
        repeat(2) { run(0, notified, ProviderHolder(), feed, callback) }
        // This action carries its own fresh flag, so its second invocation is suppressed in the
        // same way.
        val action = NotifyOnceAction(Ref.BooleanRef(), BluetoothManager(), Ref.ObjectRef<Any>().apply { element = "r" }, callback)
        action()
        action()
        // Exactly one value arrives from each path: the feed element and r.
        assertEquals(listOf(feed.element, "r"), seen)
    }

    @Test
    fun eventsAreSentOnlyThroughARegisteredBackendAndAnalyticsTasksSubmitted() {
        val done = ArrayList<Exception?>()
        val backend = ResultListener("cct")
        // Backend names map to encoders, and a direct executor runs the send inline.
        val request = EventRequest(mapOf("cct" to BackendEncoder { "enc" }), Executor { it.run() })
        // The three sends cover a registered backend, an unknown backend name and an encoder that
        // throws.
        run(1, request, backend, EncodedEvent { done.add(it) }, FirebaseIcs40xAttributionInputStream())
        run(1, request, ResultListener("x"), EncodedEvent { done.add(it) }, FirebaseIcs40xAttributionInputStream())
        val failing = EventRequest(mapOf("cct" to BackendEncoder { throw IllegalStateException("bad") }), Executor { it.run() })
        run(1, failing, backend, EncodedEvent { done.add(it) }, FirebaseIcs40xAttributionInputStream())
        // Only the successful send reaches the backend; a failing encoder leaves its sent list
        // unchanged.
        assertEquals(listOf("enc"), backend.sent)
        // A null entry marks success. An unknown backend fails with a message naming it, and an
        // encoder's own exception is passed through unchanged.
        assertEquals(listOf(null, "Transport backend 'x' is not registered", "bad"), done.map { it?.message })

        val analytics = AnalyticsHolder()
        val completed = ArrayList<Any?>()
        // Kind 2 submits one analytics task carrying the name and user id, with its flag false,
        // then completes the callback.
        run(2, analytics, "open", "u1", object : VoidCallback {
            override fun complete(value: Any?) { completed.add("done") }
            override fun fail(e: Exception) { completed.add(e) }
        })
        val task = analytics.analytics.client.submitted.single()
        assertEquals(listOf("open", "u1", false, "done"), listOf(task.name, task.userId, task.flag) + completed)
    }

    @Test
    fun crashlyticsKindsQueueKeysAndRecordTheDartError() {
        // The core's start time lies 3500 ms in the past, so any elapsed time recorded afterwards
        // must be at least 3500.
        val core = CrashHolder.Core(System.currentTimeMillis() - 3500)
        CrashHolder.instance = CrashHolder(core)
        val results = ArrayList<Result<Unit>>()
        val callback: ReportCallback = { results.add(it) }
        val heard = ArrayList<String>()
        val task = ReportTask(RuntimeEnvironment.getApplication()) { heard.add(it) }
        val handler = Handler(Looper.getMainLooper())
        run(3, "k", "v", callback, task)
        // The expected trace keeps only the first frame, so the frame with null class, method and
        // file is dropped.
        val frames = listOf(ErrorReport.Frame("C", "m", "C.kt", 3), ErrorReport.Frame(null, null, null, 4))
        // Kind 4 may post work through the handler, so the main looper is idled before the queue
        // is read.
        run(4, ErrorReport("x", "y", "why", false, "b0", listOf("b1"), frames), task, callback, handler)
        shadowOf(Looper.getMainLooper()).idle()
        val queue = core.handler.queue.tasks
        // The first key comes from kind 3. Build ids get index suffixes, with the single id at 0
        // and list entries numbered after it. The reason joins thrown with the information text,
        // and the exception string comes last.
        assertEquals(
            listOf("k=v", "com.crashlytics.flutter.build-id.0=b0", "com.crashlytics.flutter.build-id.1=b1",
                "flutter_error_reason=thrown y", "flutter_error_exception=x"),
            queue.filterIsInstance<SetStringTask>().map { it.key + "=" + it.value })
        // Indices 5 and 6 follow the five string tasks: first the elapsed-time record, then the
        // exception record.
        val time = queue[5] as RecordTimeTask
        assertTrue(time.reason == "why" && time.elapsedMillis >= 3500)
        val error = (queue[6] as RecordExceptionTask).thrown
        // The message joins the exception text with the information text.
        assertEquals("x. Error thrown y.", error.message)
        assertEquals(listOf(StackTraceElement("C", "m", "C.kt", 3)), error.stackTrace.toList())
        assertEquals(listOf("thrown y"), heard)

        // The report's own build id is empty, so the global build id is written as the single
        // build-id entry at index 7.
        BuildIdReader.buildId = "app"
        run(4, ErrorReport("z", null, "", true, "", emptyList(), emptyList()), task, callback, handler)
        // Cleared straight away so that the third report below runs with no global build id.
        BuildIdReader.buildId = null
        assertEquals(9, queue.size)
        assertEquals("app", (queue[7] as SetStringTask).value)
        // With the fourth argument true, the exception also reaches ExceptionReporter, and the
        // queue grows from 7 to 9 tasks.
        assertEquals("z", ExceptionReporter.reported.last().message)
        // A build-id list entry that is not a string makes this report fail, which gives the one
        // false result.
        run(4, ErrorReport("z", null, "", false, "", listOf(1), emptyList()), task, callback, handler)
        assertEquals(listOf(true, true, true, false), results.map { it.isSuccess })
    }

    @Test
    fun forwardingKindsHandTheirValuesOn() {
        val events = ArrayList<Any>()
        // Kinds 5 and 7 both forward code, message and details to the wrapped callback as one
        // list, null details included.
        run(5, ErrorLogHolder(ResultCallback2(0, events)), "code", "msg", 1)
        run(7, SecondaryErrorLogger(ResultCallback2(0, events)), "c2", "m2", null)
        assertEquals(listOf(listOf("code", "msg", 1), listOf("c2", "m2", null)), events)
        val dispatched = ArrayList<Any?>()
        val request = Request()
        val response = Response()
        // Kind 6 hands the holder's tag, the request and the response to the dispatcher in that
        // order.
        run(6, DispatchHolder("t"), Dispatcher { t, r, s -> dispatched.addAll(listOf(t, r, s)) }, request, response)
        assertEquals(listOf("t", request, response), dispatched)

        val asked = ArrayList<String>()
        val schedulers = listOf(Schedulable { asked.add(it) }, Schedulable { asked.add(it) })
        val processor = Processor()
        val database = WorkDatabase()
        // Kind 8 asks every scheduler with the work id, then records a cleanup of processor,
        // database and scheduler list.
        run(8, schedulers, WorkHolder("w1"), processor, database)
        assertEquals(listOf("w1", "w1"), asked)
        assertEquals(listOf(processor, database, schedulers), WorkSchedules.cleanups.last())

        val store = ProductStore()
        run(9, syncer(store, AtomicMarkableReference("id", false)), "n", mapOf("a" to 1), listOf("p"))
        // The second call, with a null reference and empty collections, stores nothing under e.
        run(9, syncer(store, AtomicMarkableReference<String>(null, false)), "e", emptyMap<String, Any>(), emptyList<String>())
        assertEquals(listOf(mapOf("n" to "id"), setOf("n"), mapOf("n" to listOf("p"))), listOf(store.strings, store.maps.keys, store.lists))
    }

    @Test
    fun sentryKindsAndTheWindowKind() {
        val captured = ArrayList<Any?>()
        // The proxy implements IScopes by recording the first argument of any call and returning
        // the empty id.
        val scopes = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IScopes::class.java)) { _, method, args ->
            captured.add(args!![0])
            SentryId.EMPTY_ID
        } as IScopes
        val options = SentryOptions()
        val integration = EnvelopeFileObserverIntegration()
        run(10, integration, scopes, options, "/p")
        integration.isClosed = true
        // After closing, the second run leaves the first path in place, and the start lock is
        // released in both runs.
        run(10, integration, scopes, options, "/q")
        assertEquals("/p", integration.path)
        assertFalse(integration.startLock.isLocked)

        val builder = ProfileChunk.Builder(SentryId(), SentryId(), HashMap(), File("trace"), SentryNanotimeDate(), "android")
        val profiler = AndroidContinuousProfiler()
        run(11, profiler, scopes, builder, options)
        profiler.isClosed.set(true)
        // A closed profiler sends nothing, so exactly one chunk is captured.
        run(11, profiler, scopes, builder, options)
        assertEquals(listOf("android"), captured.map { (it as ProfileChunk).platform })

        val window = Robolectric.buildActivity(Activity::class.java).setup().get().window
        val original = window.callback
        // The callback is cleared first, so the assertion below shows that kind 12 restores the
        // original itself.
        window.callback = null
        var drawn = 0
        run(12, window, original, Runnable { drawn++ }, BuildInfoProvider())
        assertSame(original, window.callback)
        window.decorView.viewTreeObserver.dispatchOnDraw()
        // One dispatched draw runs the given Runnable exactly once.
        assertEquals(1, drawn)
    }

    @Test
    fun runnerPostsTheRecordAndArgumentsThenCallsBack() = runTest {
        val messenger = EngineMessenger()
        // The channel is registered under the record's handle 7, which the runner uses to find it.
        ReportLogger.channels[7L] = MethodChannel(messenger, "bg")
        val calls = ArrayList<String>()
        val request = TaskRequest(TaskRecord("t1", "https://e.x/f", 7), arrayListOf(1, 2), "m", { calls.add("ok") }, { calls.add("no") })
        val job = launch { BackgroundTaskRunner(request, CompletableDeferred())() }
        // Lets the launched runner reach the channel call and suspend while it waits for the
        // reply.
        runCurrent()
        val sent = messenger.sentToDart.single()
        // The third element of the sent call is the record as JSON followed by the extra
        // arguments.
        assertEquals(listOf("""{"taskId":"t1","url":"https://e.x/f","handle":7}""", 1, 2), sent[2])
        (sent[3] as MethodChannel.Result).success(true)
        job.join()
        // Handle 8 has no channel and the arguments are a plain string; the expected no shows that
        // the failure callback runs.
        val unposted = TaskRequest(TaskRecord("t2", "u", 8), "x", "m", { calls.add("ok") }, { calls.add("no") })
        BackgroundTaskRunner(unposted, CompletableDeferred())()
        assertEquals(listOf("ok", "no"), calls)
    }

    @Test
    fun enqueueTasksEnqueuesEachAndReportsBadOnes() = runTest {
        val plugin = DownloaderPlugin().apply { applicationContext = RuntimeEnvironment.getApplication() }
        // The three tasks are a valid one, one whose url is not a URL, and one with a bad percent
        // escape; only the first is enqueued.
        val tasks = """[{"taskId":"a","url":"https://e.x/a","handle":0,"filename":"a.bin","baseDirectory":1},""" +
            """{"taskId":"b","url":"no url","handle":0},""" +
            """{"taskId":"c","url":"https://e.x/%zz","handle":0}]"""
        // Marked as pending beforehand so the test can check that enqueueing clears it.
        DownloaderPlugin.pendingTasks.add("a")
        assertEquals(listOf(true, false, false), enqueueTasks(plugin, MethodCall("enqueueAll", listOf(tasks, """[{"running":{"title":"Downloading"}}]"""))))
        assertFalse("a" in DownloaderPlugin.pendingTasks)
        // The notification settings object reaches the newest worker as the same JSON text.
        assertEquals("""{"running":{"title":"Downloading"}}""", DownloaderPlugin.workers.last().settingsJson)

        val queue = HoldQueue()
        // With a holding queue installed, the request for d lands in that queue.
        DownloaderPlugin.holdingQueue = queue
        val held = enqueueTasks(plugin, MethodCall("enqueueAll", listOf("""[{"taskId":"d","url":"https://e.x/d","handle":0}]""", "[]")))
        DownloaderPlugin.holdingQueue = null
        assertEquals(listOf(true), held)
        assertEquals("d", queue.requests.single().task.taskId)
        // Drains the update channel without suspending and keeps the last update for d.
        val update = generateSequence { UpdateQueues.updates.tryReceive().getOrNull() }.last { it.task.taskId == "d" }
        assertEquals(listOf("statusUpdate", DownloadStatus.enqueued.ordinal), listOf(update.type, (update.data as List<*>)[0]))
        // A malformed task array yields an empty result list instead of an exception.
        assertEquals(emptyList<Boolean>(), enqueueTasks(plugin, MethodCall("enqueueAll", listOf("[", "[]"))))
    }

    @Test
    fun continuationsReenterTheirOwnerWithTheirSavedState() {
        val root = object : ContinuationImpl(null) {
            // The root continuation returns whatever result it is given.
            override fun invokeSuspend(result: Any?) = result
        }
        // Each lambda returns the argument, label and saved state it was called with, so the test
        // can see how invokeSuspend re-entered the owner.
        val fetch = HttpFetchContinuation({ arg, c -> listOf(arg, c.label, c.result) }, root).apply { label = 2 }
        val download = DownloadContinuation({ arg, c -> listOf(arg, c.label, c.result, c.bytes) }, fetch).apply { label = 1; bytes = 5 }
        // invokeSuspend saves the result and sets the label's sign bit, so 1 becomes Int.MIN_VALUE
        // or 1. It then calls the owner with a null argument, and bytes keeps the value 5.
        assertEquals(listOf(null, Int.MIN_VALUE or 1, "r", 5L), download.invokeSuspend("r"))
        assertEquals(listOf(null, Int.MIN_VALUE or 2, "s"), fetch.invokeSuspend("s"))
    }

    @Test
    fun retryingDownloadJobRetriesThenGivesUp() = runTest {
        // Main work shares the test scheduler, so the job's delays follow virtual time; the
        // finally block restores the dispatcher.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val messenger = EngineMessenger()
            val plugin = DownloaderPlugin().apply { target = Any(); channel = MethodChannel(messenger, "bg") }
            var end = 0L
            val job = launch { RetryingDownloadJob(plugin, "payload", 4).run(); end = testScheduler.currentTime }
            // Each pass lets the job send its next call, answers every sent call with false, then
            // moves virtual time on by 100 ms.
            while (job.isActive) {
                runCurrent()
                messenger.sentToDart.forEach { (it[3] as MethodChannel.Result).success(false) }
                testScheduler.advanceTimeBy(100)
            }
            // The count 4 gives five messages in all: the first attempt plus four retries.
            assertEquals(5, messenger.sentToDart.size)
            // The last message reports a notification tap carrying the payload and the count.
            assertEquals(listOf("notificationTap", listOf("payload", 4)), messenger.sentToDart[4].slice(1..2))
            // The job ends at 3100 ms of virtual time, which is checked to the 100 ms step used
            // above.
            assertEquals(3100L, end)
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test
    fun invokerAndRetryContinuationHandTheirFlagsOn() = runTest {
        // The owner lambda returns its arguments, so the block it was given can be inspected.
        val owner = RefreshRunner { forceRefresh, block -> listOf(forceRefresh, block) }
        val onError: (Any?) -> Unit = {}
        // forceRefresh is true and appInBackground is false; the block also keeps the owner and
        // the error callback.
        val (flag, block) = owner.invokeWithErrorHandling(true, false, onError) as List<*>
        block as RefreshBlock
        assertEquals(listOf(true, owner, onError, false, true),
            listOf(flag, block.owner, block.errorCallback, block.appInBackground, block.forceRefresh))
        val policy = RetryPolicy(24)
        // The policy is executed once, with the value 3 passed in.
        retryContinuation(policy, 3)
        assertEquals(listOf(3), policy.executed)
    }
}
