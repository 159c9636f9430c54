/*
 * Robolectric tests that build the program's task objects from a kind number and arguments, invoke
 * them once or twice, and read the effects through recording lambdas, result objects and shadows
 * of ConnectivityManager and the main looper. Small helpers make the shared inputs: an owner with
 * pending work, a one-element ObjectSet, and a recorder wired to its channel plugin. Inside this
 * class the private setOf takes precedence over Kotlin's, so every setOf call here yields an
 * ObjectSet. Two tests touch process-wide state, ConstraintRegistry and the Firebase thread pool,
 * and the pool is put back in a finally block.
 */
package unnamed

import android.net.ConnectivityManager
import android.os.HandlerThread
import android.os.Looper
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.flutter.plugin.common.MethodChannel
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Recomposition job, frame buffer, task dispatcher, task runnable, Firebase API handler. */
@RunWith(RobolectricTestRunner::class)
class TaskPartsTest {
    /**
     * Both flags start true; the frame test later checks that running the frame clears
     * pendingChanges.
     */
    private fun pendingOwner() = SyncOwner().apply { pendingWork = true; pendingChanges = true }

    /**
     * Member functions win over top-level ones, so setOf("x") further down resolves here and gives
     * an ObjectSet, not a Kotlin Set.
     */
    private fun setOf(element: Any) = ObjectSet().apply {
        // The element sits at index 1, after a null, with a fixed metadata table beside it.
        elements = arrayOf(null, element)
        metadata = longArrayOf(0x8080808080800080uL.toLong(), -1L)
    }

    @Test
    fun pendingReleaseJobResumesOnTheFrame() {
        val owner = pendingOwner()
        // This lambda does nothing here; the next test makes it throw to show how that failure
        // reaches the job.
        val clock = FrameBroadcaster {}
        // A high starting value shows that the job adds exactly one: the state goes from 3 shl 27
        // to (3 shl 27) + 1, and the higher bits are untouched.
        clock.state.set(3 shl 27)
        // Dispatchers.Unconfined runs the coroutine at once on this thread until it suspends, so
        // the job is already waiting for a frame when launch returns.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { PendingReleaseJob(owner).invoke(clock) }
        assertEquals((3 shl 27) + 1, clock.state.get())
        // The registered waiter carries the suspended continuation and the per-frame callback that
        // the job handed over.
        val waiter = clock.waiters.items[0] as FrameWaiter
        // The owner is closed before the frame arrives; the job still finishes and clears
        // pendingChanges.
        owner.closed = true
        // Plays the broadcaster's part: onFrame is called with frame time 0, and its result
        // resumes the job.
        waiter.continuation!!.resume(waiter.onFrame!!(0L))
        assertTrue(job.isCompleted && !owner.pendingChanges)
    }

    @Test
    fun pendingReleaseJobFailsWaitersOnceTheClockFails() {
        val clock = FrameBroadcaster { throw IllegalStateException("no frames") }
        clock.state.set(15 shl 27)
        // The broadcaster's lambda throws, and the job's invoke fails with that same exception and
        // message.
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { PendingReleaseJob(pendingOwner()).invoke(clock) } }
        assertEquals("no frames", e.message)
        // After the failure the state drops from 15 shl 27 to 0 and no waiter remains.
        assertEquals(0, clock.state.get() + clock.waiters.size)
        // Starting from state 1, the call still throws, but the state is left at 1 instead of
        // being reset.
        clock.state.set(1)
        assertThrows(IllegalStateException::class.java) { runBlocking { PendingReleaseJob(pendingOwner()).invoke(clock) } }
        assertEquals(1, clock.state.get())
    }

    @Test
    fun pendingReleaseJobClearsAndDrains() {
        val owner = SyncOwner()
        // Four distinct subscribers, destructured so that each role can be checked on its own.
        val (applied, late, complete, composed) = List(4) { Subscriber() }
        val modified = setOf(Subscriber())
        // Three one-element lists; the third list's subscriber is then replaced by applied so that
        // its place in the discard order is visible.
        val lists = List(3) { mutableListOf<Any?>(Subscriber()) }
        lists[2][0] = applied
        PendingReleaseJob.clearAll(owner, lists[0], lists[1], lists[2], setOf(late), setOf(complete), modified, setOf(composed))
        // Only applied, late and composed are discarded, in argument order; the subscribers of the
        // first two lists and the one in modified are not.
        assertEquals(listOf(applied, late, composed), owner.discarded)
        // The complete set is finished rather than abandoned.
        assertTrue(applied.abandoned && late.abandoned && composed.abandoned && complete.finished && !complete.abandoned)
        // Every list ends empty, and modified's elements array becomes empty.
        assertTrue(lists.all { it.isEmpty() } && modified.elements.isEmpty())
        val moved = ContentReference()
        owner.pendingMoves.add(moved)
        val target = mutableListOf(ContentReference())
        PendingReleaseJob.drainPending(target, owner)
        // The entry that was already in target is gone, so the drain replaces target's contents
        // instead of appending to them.
        assertEquals(listOf(moved), target)
        assertTrue(owner.pendingMoves.isEmpty())
    }

    @Test
    fun frameBufferRunsFramesInOrderThenClears() {
        val log = ArrayList<String>()
        // Records each frame's cursor index and its int and object offsets, or throws when asked
        // to fail.
        class LogFrame(ints: Int, objects: Int, val fails: Boolean = false) : Frame(ints, objects) {
            override fun execute(cursor: FrameCursor, applier: NodeApplier, slots: SlotEditor, tracker: LifecycleTracker, context: DiagnosticContext?) {
                if (fails) throw IllegalStateException("frame")
                log.add("${cursor.index}:${cursor.intOffset}:${cursor.objectOffset}")
            }
        }
        val buffer = FrameBuffer()
        buffer.push(LogFrame(2, 1))
        buffer.push(LogFrame(40, 0))
        // The buffer pools the frames' arguments: 2 ints plus 40 ints gives 42 int slots.
        assertEquals(42, buffer.intValues.size)
        // An object slot is filled by hand to check that running the frames releases it.
        buffer.objectValues[0] = "held"
        buffer.runFrames(NodeApplier(), SlotEditor(), LifecycleTracker(), null)
        // Offsets accumulate: the second frame starts after the first frame's 2 ints and 1 object,
        // which gives 1:2:1.
        assertEquals(listOf("0:0:0", "1:2:1"), log)
        // After a clean run no frames remain and the object slots are nulled, so held references
        // are dropped.
        assertTrue(buffer.isEmpty && buffer.objectValues[0] == null)

        buffer.push(LogFrame(0, 0, fails = true))
        // The trace stored under key 0 is the one that the error reports.
        val slots = SlotEditor().apply { traces[0] = listOf(TraceEntry("group", 4)) }
        val e = assertThrows(IllegalStateException::class.java) {
            buffer.runFrames(NodeApplier(), slots, LifecycleTracker(), DiagnosticContext(emptyList()))
        }
        // The trace list's toString becomes the message of the first suppressed exception on the
        // thrown error.
        assertEquals("[TraceEntry(sourceInfo=group, groupIndex=4)]", e.suppressed[0].message)
        // A failed run leaves its frames in place; only a complete run clears them.
        assertTrue(buffer.hasFrames())
    }

    @Test
    fun dispatcherRestoresComposerStateAndSplicesTraces() {
        val host = Composer()
        val entry = ComposerEntry()
        val scope = ComposerScope()
        // The host's entry, scope, slots and state are set to known values so that their
        // restoration can be checked.
        host.context.entry = entry
        host.scope = scope
        host.slots = "slots"
        host.state = "state"
        // The dispatched work fails with NullPointerException, which reaches the caller.
        assertThrows(NullPointerException::class.java) { TaskDispatcher(host, ComposerEntry(), ComposerScope(), a53()).invoke() }
        // Even after the failure, the host's entry, scope, slots and state are the originals
        // again, and context.enabled is true.
        assertTrue(host.context.entry === entry && host.scope === scope && host.slots == "slots" && host.state == "state" && host.context.enabled)

        val slots = SlotEditor().apply { currentGroup = 5; traces[2] = listOf(TraceEntry("a", 1), TraceEntry("b", 7)) }
        val parent = DiagnosticContext(listOf(TraceEntry("p", 0), TraceEntry("q", 3)))
        // With Anchor(2) the result is the trace under key 2, then an entry with no source info at
        // group 7, then the parent trace without its first entry: a1, b7, null at 7, q3.
        assertEquals(listOf(TraceEntry("a", 1), TraceEntry("b", 7), TraceEntry(null, 7), TraceEntry("q", 3)), TaskDispatcher(5, Anchor(2), slots, parent).invoke())
        // With no anchor, the parent's trace comes back unchanged.
        assertEquals(parent.trace, TaskDispatcher(5, null, SlotEditor(), parent).invoke())
    }

    @Test
    fun dispatcherUnregistersTheCallbackOnlyWhenRegistered() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val callback = ConnectivityManager.NetworkCallback()
        manager.registerDefaultNetworkCallback(callback)
        // With the flag false nothing is unregistered, and the callback stays.
        TaskDispatcher(2, Ref.BooleanRef(), manager, callback).invoke()
        assertEquals(1, shadowOf(manager).networkCallbacks.size)
        TaskDispatcher(2, Ref.BooleanRef().apply { element = true }, manager, callback).invoke()
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
    }

    @Test
    fun dispatcherReleasesTheQueueHeadOnce() {
        val queues = KeyedTaskQueues()
        val released = ArrayList<Any?>()
        // The queue under k holds two callbacks: one that ignores its argument and one that
        // records what it is handed.
        queues.byKey["k"] = ArrayDeque(listOf({ _: Any? -> }, { r: Any? -> released.add(r) }))
        val release = TaskDispatcher(6, AtomicBoolean(), queues, "k")
        // Invoking twice removes the head only once.
        release.invoke()
        release.invoke()
        // One callback is left, and it has been handed a release dispatcher of its own; invoking
        // that empties the queue and removes key k from the map.
        assertEquals(1, queues.byKey["k"]!!.size)
        (released.single() as TaskDispatcher).invoke()
        assertTrue(queues.byKey.isEmpty())
    }

    @Test
    fun dispatcherHandsValuesToCallbacks() {
        val seen = ArrayList<Any?>()
        // Three unrelated values taken from one list, used only as identities to compare.
        val (transaction, error, value) = listOf(transactionOf(), StoreError(), bd3())
        // Each dispatcher hands its value to its callback: the event list, the value, a
        // transaction-and-error pair with either side null, and the map value found under the key.
        TaskDispatcher(1, EventSyncer(), FlushCallback { seen.addAll(it) }, listOf("event")).invoke()
        TaskDispatcher(3, TaskPoster(), { v: Any? -> seen.add(v) }, value).invoke()
        TaskDispatcher(7, { t: Any?, e: Any? -> seen.add(t to e) }, transaction, null).invoke()
        TaskDispatcher(8, TransactionCallback { t, e -> seen.add(t to e) }, null, error).invoke()
        TaskDispatcher(14, LookupCallback { seen.add(it) }, ValuesHolder(KeyedValues(mapOf("key" to "v"))), "key").invoke()
        assertEquals(listOf("event", value, transaction to null, null to error, "v"), seen)

        // The client's first lambda gets a product id with its success and failure objects; the
        // second gets an error with an id.
        val client = StoreClient({ id, ok, fail -> seen.add(listOf(id, ok.id, ok.kind, fail.kind)) }, { e, id -> seen.add(e to id) })
        TaskDispatcher(9, client, "p1", StoreRequest()).invoke()
        TaskDispatcher(10, client, error, "p2").invoke()
        // The first five entries were checked above, so they are skipped.
        assertEquals(listOf(listOf("p1", "p1", 19, 1), error to "p2"), seen.drop(5))
    }

    /**
     * A transaction with almost every field empty, used only as a value to pass through.
     */
    private fun transactionOf() = StoreTransaction(null, listOf(), ProductType.SUBS, 0, "t", PurchaseState.PURCHASED, null, null, JSONObject(), null, null, PurchaseType.GOOGLE_PURCHASE, null, null, null, null)

    @Test
    fun dispatcherBuildsATestPurchase() {
        val bought = ArrayList<StoreTransaction>()
        val store = TestStoreBilling().apply { purchasesUpdatedListener = Billing.PurchasesUpdatedListener { bought.addAll(it) } }
        // A subscription product with an option yields one purchased, auto-renewing transaction
        // whose token starts with test_ and doubles as its order id.
        TaskDispatcher(13, store, StoreProduct("pro", ProductType.SUBS, StoreProduct.Option("monthly")), null).invoke()
        val t = bought.single()
        assertTrue(t.purchaseToken.startsWith("test_") && t.orderId == t.purchaseToken && t.isAutoRenewing == true)
        assertEquals(listOf("pro"), t.productIds)
        assertEquals(mapOf("pro" to "monthly"), t.subscriptionOptionIdForProductIds)
        assertEquals(0, t.originalJson.getInt("purchaseState"))
        // Without an option, the option map comes back empty.
        TaskDispatcher(13, store, StoreProduct("pro", ProductType.SUBS, null), null).invoke()
        assertEquals(emptyMap<Any, Any>(), bought[1].subscriptionOptionIdForProductIds)
    }

    private fun recorder(config: AudioConfig, start: () -> AudioConfig): Pair<Recorder, EngineMessenger> {
        val messenger = EngineMessenger()
        // The holder starts empty because the recorder needs it before the plugin exists, while
        // the plugin needs the recorder; setting holder.plugin afterwards closes the loop.
        val holder = Recorder.Holder(null)
        val recorder = Recorder(holder, RecordingSession(start, config))
        // The two-argument lambda does nothing here; one test passes one that throws so that the
        // start fails.
        holder.plugin = ChannelPlugin(MethodChannel(messenger, "record"), recorder) { _, _ -> }
        return recorder to messenger
    }

    @Test
    fun dispatcherStartsTheCurrentRecordingSession() {
        val done = ArrayList<Any?>()
        val started = AudioConfig(16000, 1, 64000)
        val (recorder, messenger) = recorder(AudioConfig(44100, 1, 64000)) { started }
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { done.add("ok") }
            override fun error(code: String, message: String?, details: Any?) { done.add(message) }
            override fun notImplemented() {}
        }
        // A session other than the recorder's own is started first, and it still answers ok.
        TaskDispatcher(11, recorder, RecordingSession({ started }, started), StartCompletion(result, recorder.pluginHolder.plugin as ChannelPlugin)).invoke()
        TaskDispatcher(11, recorder, recorder.session, StartCompletion(result, recorder.pluginHolder.plugin as ChannelPlugin)).invoke()
        // Idling the main looper runs anything posted there before the replies are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok", "ok"), done)
        // Both calls reply ok, yet only one config message reaches Dart, and the recorder's
        // session and config listener now hold the started config, in RECORD state.
        assertTrue(recorder.session.config === started && recorder.configListener.config === started && recorder.state == RecordState.RECORD)
        assertEquals("onConfigChanged", messenger.sentToDart.single()[1])

        // A start that throws turns the reply into an error carrying its message, and the recorder
        // is stopped with STOP.
        val (failing, _) = recorder(started) { throw IllegalStateException("busy") }
        TaskDispatcher(11, failing, failing.session, StartCompletion(result, failing.pluginHolder.plugin as ChannelPlugin)).invoke()
        assertEquals("busy", done.last())
        assertEquals(StopReason.STOP, failing.stopped)

        val plugin = ChannelPlugin(MethodChannel(messenger, "record"), failing) { _, _ -> throw IllegalStateException("no thread") }
        // When the plugin's lambda throws, the failure is reported through the result rather than
        // thrown.
        TaskDispatcher(12, plugin, RecordConfig(), result).invoke()
        assertEquals("no thread", done.last())
    }

    /**
     * Collects success values and formats errors as "code: message", so one list shows both
     * outcomes.
     */
    private class Replies : MethodChannel.Result {
        val got = ArrayList<Any?>()
        override fun success(result: Any?) { got.add(result) }
        override fun error(code: String, message: String?, details: Any?) { got.add("$code: $message") }
        override fun notImplemented() {}
    }

    @Test
    fun taskRunnableHandsValuesOn() {
        val seen = ArrayList<Any?>()
        val event = Event()
        TaskRunnable(0, ServerSyncClient().apply { listener = { e: Event, f: Boolean -> seen.add(e to f) } }, event).invoke()
        val update = ListenerUpdate { _, cancelled -> seen.add(cancelled) }
        // The cancelled flag is true for PurchaseCancelledError and false for NetworkError.
        TaskRunnable(1, update, ErrorInfo(ErrorCode.PurchaseCancelledError, "c")).invoke()
        TaskRunnable(1, update, ErrorInfo(ErrorCode.NetworkError, "n")).invoke()
        TaskRunnable(3, object : Notifier {
            override fun onReceived(e: Event) { seen.add(e) }
            override fun onError(error: ErrorInfo) {}
        }, event).invoke()
        val sink = ResultCallback2(0, seen)
        // Bytes, a map, an audio event and an outgoing message each reach the holder's callback;
        // an audio event arrives as its string.
        TaskRunnable(5, BridgeAdapter(5, sink), "bytes".toByteArray()).invoke()
        TaskRunnable(6, PluginHolder().apply { callback = sink }, mapOf("a" to 1)).invoke()
        TaskRunnable(7, PluginHolder().apply { callback = sink }, AudioEvent("paused")).invoke()
        // A holder with no callback drops the event without failing.
        TaskRunnable(7, PluginHolder(), AudioEvent("dropped")).invoke()
        val message = OutgoingMessage()
        TaskRunnable(17, PluginHolder().apply { callback = Sender { seen.add(it) } }, message).invoke()
        // This is the class's own setOf, so set is an ObjectSet holding x.
        val set = setOf("x")
        assertEquals(listOf(event to false, true, false, event), seen.take(4))
        assertEquals("bytes", String(seen[4] as ByteArray))
        assertEquals(listOf(mapOf("a" to 1), "paused", message), seen.drop(5))
        val subscriber = Subscriber()
        // The subscriber receives the set's elements as its changes.
        TaskRunnable(4, set, subscriber).invoke()
        assertEquals(listOf("x"), subscriber.changes)
        val context = RuntimeEnvironment.getApplication()
        // The preferences come from the context under that name with mode 0, and Android hands out
        // one instance per name, so the same object is returned.
        assertSame(context.getSharedPreferences("p", 0), TaskRunnable(14, context, "p").invoke())
        val database = androidx.work.impl.WorkDatabase()
        // The lambda is applied to the database, and its result is returned.
        assertSame(database, TaskRunnable(15, { db: androidx.work.impl.WorkDatabase -> db }, database).invoke())
        // The pattern is searched for, not matched whole: abbc does not match b+ as a whole, yet
        // the result's group is bb.
        assertEquals("bb", (TaskRunnable(11, RegexHolder(Pattern.compile("b+")), "abbc").invoke() as java.util.regex.MatchResult).group())
        // Built from the name and the element list: serial name Shape, kind SEALED, first element
        // type.
        val descriptor = TaskRunnable(12, "Shape", SerializerSource(listOf("type" to String.serializer().descriptor))).invoke() as SerialDescriptor
        assertEquals(listOf("Shape", PolymorphicKind.SEALED, "type"), listOf(descriptor.serialName, descriptor.kind, descriptor.getElementName(0)))
    }

    @Test
    fun taskRunnablePostsTheManagerActionOnce() {
        val manager = IamManager()
        // Each invoke gets a fresh BooleanRef, yet only one action is posted, so the once-only
        // guard is not in the ref.
        TaskRunnable(2, manager, Ref.BooleanRef()).invoke()
        TaskRunnable(2, manager, Ref.BooleanRef()).invoke()
        assertEquals(28, manager.posted.single().kind)
        // A manager whose config state is closed posts nothing.
        val closed = IamManager().apply { config.state.closed = true }
        TaskRunnable(2, closed, Ref.BooleanRef()).invoke()
        assertTrue(closed.posted.isEmpty())
    }

    @Test
    fun taskRunnableReportsRecorderWorkToTheChannel() {
        val (recorder, messenger) = recorder(AudioConfig(0, 0, 0)) { AudioConfig(0, 0, 0) }
        val plugin = recorder.pluginHolder.plugin as ChannelPlugin
        // The config's extras are sent to Dart together with the sample rate, the channel count,
        // the bit rate and a null device.
        TaskRunnable(8, plugin, AudioConfig(16000, 2, 32000).apply { extras = mapOf("path" to "a.m4a") }).invoke()
        assertEquals(mapOf("path" to "a.m4a", "sampleRate" to 16000, "numChannels" to 2, "bitRate" to 32000, "device" to null), messenger.sentToDart.single()[2])

        val replies = Replies()
        // Each lambda's outcome becomes the reply: 5 is sent as it is, Unit as null, and a thrown
        // exception as an error coded with its class's simple name.
        TaskRunnable({ 5 }, replies, plugin).invoke()
        TaskRunnable({ Unit }, replies, plugin).invoke()
        TaskRunnable({ throw IllegalStateException("bad") }, replies, plugin).invoke()
        assertEquals(listOf(5, null, "IllegalStateException: bad"), replies.got)

        // A started HandlerThread is given to the plugin; the stop path ends it, and join waits up
        // to five seconds for that.
        val thread = HandlerThread("rec").apply { start() }
        plugin.threadHolder.thread = thread
        TaskRunnable(10, plugin, replies).invoke()
        thread.join(5000)
        assertTrue(recorder.stopped == StopReason.STOP && !recorder.session.lock.isLocked && !thread.isAlive)
        // The stop replies exactly once, with null.
        assertEquals(null, replies.got[3])
        assertEquals(4, replies.got.size)
    }

    @Test
    fun taskRunnableUnregistersTheSharedCallbackWithTheLastRequest() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The shared callback is registered and the flag set by hand, with two requests pending.
        manager.registerDefaultNetworkCallback(ConstraintRegistry.sharedCallback)
        ConstraintRegistry.isRegistered = true
        // ConstraintRegistry's fields are reached through the type and shared across tests, so
        // this test sets each one itself.
        val (first, last) = List(2) { ActionFunction(0, null, null) }
        ConstraintRegistry.requests.addAll(listOf(first, last))
        // Removing the first request keeps the callback, since another request remains.
        TaskRunnable(13, first, manager).invoke()
        assertTrue(ConstraintRegistry.isRegistered && shadowOf(manager).networkCallbacks.size == 1)
        TaskRunnable(13, last, manager).invoke()
        assertTrue(!ConstraintRegistry.isRegistered && shadowOf(manager).networkCallbacks.isEmpty())
    }

    @Test
    fun taskRunnableRepliesWithTheSignInResult() {
        val replies = ArrayList<Any?>()
        val handler = AuthHandler { replies.add(it) }
        val future = CompletableFuture<Any?>()
        // Only the failure, the email result and CANCELED reply through the handler; success with
        // its future and an unknown AuthResult send nothing.
        TaskRunnable(16, handler, AuthSuccess(future)).invoke()
        TaskRunnable(16, handler, AuthFailure(IllegalStateException("no"))).invoke()
        TaskRunnable(16, handler, AuthEmailResult("a***@x")).invoke()
        TaskRunnable(16, handler, AuthStatus.CANCELED).invoke()
        TaskRunnable(16, handler, object : AuthResult {}).invoke()
        // A failure is reported by the exception's simple class name and message; the email string
        // passes through as given.
        assertEquals("[{result=AuthFailure, error=[IllegalStateException, no]}, {result=AuthEmailResult, obfuscatedEmail=a***@x}, {result=CANCELED}]", replies.toString())
    }

    @Test
    fun firebaseHandlerQueuesWorkWithWrappedReplies() {
        val queued = ArrayList<Runnable>()
        val pool = FlutterFirebasePlugin.cachedThreadPool
        // The shared pool is replaced by an executor that only collects tasks, so nothing runs and
        // the tasks can be inspected.
        FlutterFirebasePlugin.cachedThreadPool = Executor { queued.add(it) }
        try {
            val reply = object : ChannelReply {}
            val messages = listOf(listOf("app", "opt"), null, null, null, null, listOf(WatchItem()), listOf("v"), null, listOf(true), listOf("t"))
            for (index in 0..9) FirebaseApiHandler(PluginApi(), index).onMessage(messages[index], reply)
            // Each queued task becomes a tag made of its type letter, its kind, any value it
            // carries and its reply wrapper's kind.
            val got = queued.map {
                when (it) {
                    is io.flutter.plugins.firebase.core.TaskRunnable -> "T${it.kind}:${it.callback.kind}"
                    is DelayedRunnable -> "D${it.kind}:${(it.a as ReplyWrapper).kind}"
                    is StringTask -> "S${it.kind}${it.value}:${it.callback.kind}"
                    else -> "B${(it as BooleanTask).flag}:${it.callback.kind}"
                }
            }
            // Nine tasks reach the pool in handler order; the remaining handler posts to the main
            // looper instead, which the scheduled-task check confirms.
            assertEquals(listOf("T3:25", "D13:22", "D15:23", "D14:21", "T4:24", "S10v:19", "D11:20", "Btrue:26", "S9t:27"), got)
            // The first task's wrapper keeps the very reply object that was passed in.
            assertSame(reply, (queued[0] as io.flutter.plugins.firebase.core.TaskRunnable).callback.reply)
            assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
            // Handler 0 needs a two-element list: null fails with NullPointerException, and one
            // element with IndexOutOfBoundsException.
            assertThrows(NullPointerException::class.java) { FirebaseApiHandler(PluginApi(), 0).onMessage(null, reply) }
            assertThrows(IndexOutOfBoundsException::class.java) { FirebaseApiHandler(PluginApi(), 0).onMessage(listOf("app"), reply) }
            // Neither failing call queued anything.
            assertEquals(9, queued.size)
        } finally {
            // The field is static, so the original pool is restored even when an assertion fails.
            FlutterFirebasePlugin.cachedThreadPool = pool
        }
    }
}
