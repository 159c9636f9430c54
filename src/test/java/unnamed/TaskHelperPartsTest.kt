/*
 * Tests BackgroundTaskHelper, whose constructor argument selects one of several roles, together
 * with its static status, resume, ordered-set and connection-pool helpers. It also covers the
 * file-level resetTasksInGroup, JobSchedulerWorkState, task-loop and collectOnce functions. Task
 * state moves through a SharedPreferences task map stored as JSON, the UpdateQueues channels for
 * updates and removals, and static DownloaderPlugin collections. update drives updateTaskStatus,
 * and updates drains what it queued. Both queues are drained before every test so each sees only
 * its own output. Private suspend functions are reached by reflection, with the continuation
 * passed as the last argument.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import java.nio.ByteBuffer
import android.os.PersistableBundle
import io.flutter.plugin.common.MethodCall
import androidx.preference.ListPreference
import java.net.Socket
import java.util.UUID
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaCodec

/** Background-task helper roles, resetTasksInGroup, JobSchedulerWorkState, task loops, collectOnce. */
@RunWith(RobolectricTestRunner::class)
class TaskHelperPartsTest {
    /** Calls a file's private suspend function. */
    private fun call(file: String, name: String, vararg args: Any?): Any? = runBlocking {
        // Takes the first declared method with that name, ignoring overloads, and makes it
        // accessible because the functions are private.
        val m = Class.forName("unnamed.$file").declaredMethods.first { it.name == name }.apply { isAccessible = true }
        // The continuation is appended as the final parameter, the JVM form of a Kotlin suspend
        // function. Thrown exceptions surface wrapped in InvocationTargetException.
        suspendCoroutineUninterceptedOrReturn<Any?> { m.invoke(null, *args, it) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferencesProvider.of(app)

    /**
     * Writes the task map as JSON keyed by task id, the form TaskStore.loadTaskMap reads back.
     */
    private fun store(vararg tasks: TaskRecord) = prefs.edit().putString("com.bbflight.background_downloader.taskMap.v2",
        JsonHolder.json.encodeToString(tasks.associateBy { it.taskId })).commit()

    /**
     * Drains UpdateQueues.updates without suspending, turning each update into its task id, update
     * type and payload.
     */
    private fun updates() = generateSequence { UpdateQueues.updates.tryReceive().getOrNull() }.map { listOf(it.task.taskId, it.type, it.data) }.toList()

    /**
     * Passes response body "body" and the given code and headers; the other optional arguments
     * stay null.
     */
    private fun update(task: TaskRecord, status: DownloadStatus, code: Int? = null, headers: Map<String?, String?>? = null) =
        runBlocking { BackgroundTaskHelper.updateTaskStatus(task, status, prefs, null, "body", headers, code, null, null, app) }

    @Before
    fun drainQueues() {
        // The static queues keep entries between tests, so both are emptied first.
        updates()
        while (UpdateQueues.removals.tryReceive().isSuccess) continue
    }

    @Implements(MediaCodec::class)
    class ReleaseCounter : ShadowMediaCodec() {
        /**
         * Counts native releases, so the test can see that a failed configure releases the codec.
         */
        @Implementation protected fun native_release() { released++ }
        companion object { var released = 0 }
    }

    @Test
    @Config(shadows = [ReleaseCounter::class])
    fun codecIsConfiguredAndStartedOrReleasedWhenConfigureFails() {
        ShadowMediaCodec.addDecoder("ok", ShadowMediaCodec.CodecConfig(64, 64) { _, _ -> })
        ShadowMediaCodec.addDecoder("bad", ShadowMediaCodec.CodecConfig(64, 64, object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(input: ByteBuffer, output: ByteBuffer) {}
            override fun onConfigured(f: MediaFormat, s: Surface?, c: MediaCrypto?, flags: Int) = throw IllegalStateException()
        }))
        // Role 0 opens a codec by name. For "ok", configure and start succeed, so an input buffer
        // can be dequeued.
        val open = { name: String -> BackgroundTaskHelper(0).openCodec(CodecConfig(CodecInfo("audio/raw", emptyList()).also { it.name = name },
            MediaFormat.createAudioFormat("audio/raw", 8000, 1), null, null)) }
        assertTrue((open("ok") as DirectCodecAdapter).codec.dequeueInputBuffer(0) >= 0)
        // For "bad", configure throws; the exception propagates and the codec is released exactly
        // once.
        assertThrows(IllegalStateException::class.java) { open("bad") }
        assertEquals(1, ReleaseCounter.released)
    }

    @Test
    fun rolesGiveSummaryBundleBindingAndFlags() {
        val helper = BackgroundTaskHelper(HostComponent())
        // With no value picked the summary is "Not set"; otherwise it is the entry whose value
        // matches, so w gives Weekly.
        assertEquals("Not set", helper.getSummary(ListPreference(app)))
        val picked = ListPreference(app).apply { setEntries(arrayOf("Daily", "Weekly")); setEntryValues(arrayOf("d", "w")); setValue("w") }
        assertEquals("Weekly", helper.getSummary(picked))
        // The trusted bundle stores display mode id 0.
        assertEquals(0, helper.buildTrustedBundle().getInt("androidx.browser.trusted.displaymode.KEY_ID", -1))
        val container = ProductSyncer().apply { components[BindingDependency::class.java] = "dep" }
        // createComponent takes the BindingDependency from the container's components.
        assertEquals("dep", (helper.createComponent(container) as TypedBinding).dependency)
        PrimaryFlagSet.enabledFlag.value = true
        SecondaryFlagSet.enabledFlag.value = false
        // With the primary flag true and the secondary false, roles 23, 26, 28 and 29 give true
        // and roles 24, 25 and 27 give false.
        assertEquals(listOf(true, false, false, true, false, true, true), (23..29).map { BackgroundTaskHelper(it).getFlagValue() })
    }

    @Test
    fun finalStatusIsSentSavedAndRemovesTheTask() {
        val done = TaskRecord("t1", "u", 0, updates = UpdateMode.statusAndProgress, options = TaskOptions("hook"))
        store(done, TaskRecord("t2", "u", 0))
        // Of the four headers, only a to y reaches the status update.
        update(done, DownloadStatus.complete, 200, mapOf("A" to "x", "a" to "y", null to "z", "B" to null))
        // With statusAndProgress updates, a final status first sends a progress update of 1.0 and
        // then the status update carrying the body, the code 200 and the headers.
        val (progress, status) = updates()
        assertEquals(listOf("t1", "progressUpdate", listOf(1.0, -1L, -1.0, -1000L)), progress)
        assertEquals(listOf("t1", "statusUpdate", arrayListOf(2, null, "body", 200, mapOf("a" to "y"), null, null)), status)
        // The finished task leaves the task map while t2 stays. Its status is saved under t1, its
        // id goes to the removals queue, and the completion notifier receives the task itself.
        assertEquals(setOf("t2"), TaskStore.loadTaskMap(prefs).keys)
        assertTrue(prefs.getString("com.bbflight.background_downloader.statusUpdateMap.v2", "")!!.contains("\"t1\":"))
        assertEquals("t1", UpdateQueues.removals.tryReceive().getOrNull())
        assertSame(done, CompletionNotifier.shared.finished.last().task)
    }

    @Test
    fun failedTasksGetAGeneralFailureAndLoseTheirWorkCanceledOnesPostOnce() {
        val work = WorkEntry(UUID.randomUUID(), setOf("taskId=f"), WorkState.ENQUEUED)
        // A WorkManager entry tagged taskId=f represents the failing task's work.
        WorkManagerHelper.getInstance(app).works.add(work)
        // A failed status with no exception is reported as a "general" failure, and the matching
        // work is cancelled.
        update(TaskRecord("f", "u", 0), DownloadStatus.failed, 404)
        assertEquals(arrayListOf(4, "general", "body", null, null, null, null), updates().single()[2])
        assertEquals(WorkState.CANCELLED, work.state)

        val task = TaskRecord("x", "u", 0, updates = UpdateMode.progress)
        // x is already in canceledIds. With progress-only updates, running sends nothing and the
        // cancel sends one progress update of -2.0.
        DownloaderPlugin.canceledIds.add("x")
        update(task, DownloadStatus.running)
        update(task, DownloadStatus.canceled)
        assertEquals(listOf(listOf("x", "progressUpdate", listOf(-2.0, -1L, -1.0, -1000L))), updates())
    }

    @Test
    fun heldTasksGoBackToTheHoldQueueReportedEnqueued() {
        val task = TaskRecord("h", "u", 0)
        // With an active listener, pausing a held task sends it back through HoldQueue, which
        // processes the labelled entry and then one with no label. The task is reported with
        // status 0.
        DownloaderPlugin.holdingTasks.add(task)
        DownloaderPlugin.taskLabels["h"] = "label"
        DownloaderPlugin.activeListener = Any()
        HoldQueue.processed.clear()
        update(task, DownloadStatus.paused)
        DownloaderPlugin.activeListener = null
        assertEquals(listOf("label", null), HoldQueue.processed.map { it?.label })
        assertEquals(0, (updates().single()[2] as List<*>)[0])
        // resumeTask queues a resumeData update carrying the data, 5 and null in that order.
        runBlocking { BackgroundTaskHelper.resumeTask(ResumeData(task, "data", 5L, null), prefs) }
        assertEquals(listOf("h", "resumeData", listOf("data", 5L, null)), updates().single())
    }

    @Test
    fun resetTasksInGroupCancelsTheGroupsTasksAndKeepsOthers() {
        // a and c belong to group g and b to other; r is a running task in g, and c exists only as
        // a scheduled job.
        val (a, b, c) = listOf("a" to "g", "b" to "other", "c" to "g").map { TaskRecord(it.first, "u", 0, group = it.second) }
        store(a, b)
        val works = listOf(setOf("group=g", "taskId=a"), setOf("group=other", "taskId=b"), setOf("group=g"))
            .map { WorkEntry(UUID.randomUUID(), it + "BackgroundDownloader", WorkState.ENQUEUED) }
        WorkManagerHelper.getInstance(app).works.addAll(works)
        DownloaderPlugin.downloader = Downloader().apply { running.add(TaskRecord("r", "u", 0, group = "g")) }
        val jobs = app.getSystemService(JobScheduler::class.java)!!
        jobs.schedule(JobInfo.Builder(9, ComponentName(app, "x.Job")).setOverrideDeadline(0)
            .setExtras(PersistableBundle().apply { putString("Task", JsonHolder.json.encodeToString(TaskRecord.serializer(), c)) }).build())
        val plugin = DownloaderPlugin().apply { applicationContext = app }
        // Works tagged group=g are cancelled and the downloader cancels r, a and c. Only b stays
        // in the task map, the pending job is gone, and taskMutex is released.
        assertEquals(4, runBlocking { resetTasksInGroup(plugin, MethodCall("reset", "g")) })
        assertEquals(listOf(WorkState.CANCELLED, WorkState.ENQUEUED, WorkState.CANCELLED), works.map { it.state })
        assertEquals(listOf("r", "a", "c"), DownloaderPlugin.downloader!!.canceled.map { it.taskId })
        assertEquals(setOf("b"), TaskStore.loadTaskMap(prefs).keys)
        assertTrue(jobs.allPendingJobs.isEmpty() && !DownloaderPlugin.downloader!!.taskMutex.isLocked)
        // An unparseable task map makes the reset throw, and the mutex must still be released
        // afterwards.
        prefs.edit().putString("com.bbflight.background_downloader.taskMap.v2", "broken").commit()
        assertThrows(Exception::class.java) { runBlocking { resetTasksInGroup(plugin, MethodCall("reset", "g")) } }
        assertTrue(!DownloaderPlugin.downloader!!.taskMutex.isLocked)
        DownloaderPlugin.downloader = null
    }

    @Test
    fun jobSchedulerWorkStateReentersProcessTasksMarkedResumed() {
        val logger = ReportLogger()
        // invokeSuspend stores the result, sets the top label bit (Int.MIN_VALUE) and re-enters
        // with itself as continuation, which the logger records.
        val state = JobSchedulerWorkState(logger, object : ContinuationImpl(null) { override fun invokeSuspend(result: Any?) = result })
        state.invokeSuspend("r")
        assertSame(state, logger.resumed.single())
        assertEquals(listOf(Int.MIN_VALUE, "r"), listOf(state.labelBits, state.resultValue))
    }

    @Test
    fun removeKeyUnlinksAKeyFromTheOrderedSet() {
        val (a, b, c) = List(3) { TrackedObject<Any>() }
        val end = ChainEnd.marker
        // Three keys are linked a, b, c, with ChainEnd.marker at both ends.
        val links = mapOf<Any?, Any?>(a to Links(end, b), b to Links(a, c), c to Links(b, end))
        ObserverRegistry.state.store(OrderedSetState(a, c, LinkMap(LinkNode(links), 3)))
        // Removing b relinks a and c and shrinks the map to 2, and an unknown key changes nothing.
        // Removing the last key c then leaves a as both first and last, with the end marker as its
        // next.
        BackgroundTaskHelper.removeKey(b)
        BackgroundTaskHelper.removeKey(TrackedObject<Any>())
        var state = ObserverRegistry.state.load() as OrderedSetState
        assertEquals(listOf(a, c, 2, c, a), listOf(state.first, state.last, state.links.size, (state.links.get(a) as Links).next, (state.links.get(c) as Links).previous))
        BackgroundTaskHelper.removeKey(c)
        state = ObserverRegistry.state.load() as OrderedSetState
        assertEquals(listOf(a, a, end), listOf(state.first, state.last, (state.links.get(a) as Links).next))
    }

    @Test
    fun connectionsAreAcquiredAndReusedOnlyForTheirAddress() {
        val (here, there) = listOf(Endpoint(), Endpoint())
        val socket = Socket()
        val plain = PooledConnection(here, socket, null)
        val multiplexed = PooledConnection(here, null, Any())
        // Pool order is an entry for another address, then the plain connection, then the
        // multiplexed one.
        val pool = ConnectionRegistry().apply { connections.addAll(listOf(PooledConnection(there, null, null), plain, multiplexed)) }
        val call = CallTracker("tag")
        // Acquiring picks the first pooled connection for the address, here plain, records the
        // call on it and marks the call acquired.
        BackgroundTaskHelper.acquireConnection(pool, here, call, null)
        assertTrue(call.connection === plain && call.acquired && plain.calls.single().call === call)
        // Reuse moves the call to the multiplexed connection for the same address and returns the
        // socket of the connection it left.
        assertSame(socket, BackgroundTaskHelper.reuseConnection(pool, here, call))
        assertTrue(call.connection === multiplexed && plain.calls.isEmpty() && multiplexed.calls.single().tag == "tag")
        val misuses = PoolAssertions.misuses
        // A second acquire for a call that already holds a connection adds one to
        // PoolAssertions.misuses.
        BackgroundTaskHelper.acquireConnection(pool, here, call, null)
        assertEquals(misuses + 1, PoolAssertions.misuses)
        // The pool has no multiplexed connection for there, so reuse returns null.
        assertNull(BackgroundTaskHelper.reuseConnection(pool, there, call))
    }

    @Test
    fun taskLoopsInitializeCollectAfterTheSourceAndRunOrFail() {
        val runner = TaskRunner { it.run() }
        // Loop kind 0 runs with no source set. Kind 1 waits for the start signal's source, then
        // initializes and collects the changes in order.
        call("TaskLoopCoroutineKt", "runLoopKind0", runner)
        val source = kotlinx.coroutines.CompletableDeferred(Unit)
        runner.startSignal.source = source
        runner.changes = listOf("a", "b")
        call("TaskLoopCoroutineKt", "runLoopKind1", runner)
        assertTrue(runner.initialized)
        assertEquals(listOf("a", "b"), runner.collected)

        val done = TaskResult()
        runner.executeResult = done
        // Kind 2 returns the execute result. A prepare failure becomes a FailureResult with code
        // -1, and a CancelledMarker already in resultState is returned unchanged. Only the first
        // run executed, with false.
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
        // Every posted event carries the runner's count, here 3.
        val runner = TaskRunner { it.run() }.apply { count = 3 }
        val scope = CollectScope()
        val counter = ConfigHolder2()
        // Each call sets the counter and publishes the id. Only calls with the flag true post an
        // event, carrying the id's hash, or 0 for a null id.
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, "t1", true)
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, null, true)
        call("CollectOnceLambdaKt", "collectOnce", scope, counter, runner, "t2", false)
        assertEquals(listOf("t1", null, "t2"), scope.published)
        assertEquals(listOf(CollectEvent("t1", "t1".hashCode(), 3), CollectEvent(null, 0, 3)), runner.events.posted)

        // Once the scope is closed, the counter is still set to 5 before the throw, and nothing
        // more is published.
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
