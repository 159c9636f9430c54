/*
 * Exercises BridgeAdapter, whose integer kind or constructor argument type decides which target it
 * wraps and which of its callback methods apply, together with the PurchasesTask variants and
 * RewardVerificationPoller. Each test builds a fresh adapter or task around hand-made
 * collaborators and then reads the outcome back from their recorded state. Some tests change
 * process-wide state (LogConfig.level, AdvertisingIdFetcher.info, System.err) and restore it in
 * finally, so later tests start from the defaults. Robolectric supplies the application, the main
 * Looper, which runs queued work only when the test idles it, and ShadowLog, which captures log
 * lines by tag.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class BridgePartsTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun constructorsGiveEachKindItsState() {
        // Two adapters of the same kind must not share one list, so each construction has to
        // create its own target.
        assertNotSame(BridgeAdapter(5).target, BridgeAdapter(5).target)
        assertTrue(BridgeAdapter(5).target is CopyOnWriteArrayList<*>)
        // Kind 10 starts from the shared UninitializedState singleton, and tryUpdate later
        // replaces it with other states.
        assertSame(UninitializedState.INSTANCE, BridgeAdapter(10).currentState())
        assertTrue(BridgeAdapter(23).target is ParsableBytes)
        assertTrue(BridgeAdapter(25).target is IntFlagCollector)
        assertNull(BridgeAdapter(29).target)
        // The no-argument kind-0 target is a composite factory, and assertArrayEquals is order
        // sensitive: the generated instance must come before EMPTY_INFO_FACTORY.
        val factories = (BridgeAdapter(0).target as CompositeInfoFactory).factories
        assertArrayEquals(arrayOf(SimpleMessageInfoFactory.GENERATED_INSTANCE, BridgeAdapter.EMPTY_INFO_FACTORY), factories)
        // The Boolean constructor wraps its argument in an AtomicBoolean that starts at the given
        // value.
        assertTrue((BridgeAdapter(true).target as AtomicBoolean).get())
        val uuid = UUID.randomUUID()
        // assertSame requires the UUID instance itself to be kept, not an equal copy.
        assertSame(uuid, BridgeAdapter(uuid, 1, null).target)
        val config = WrappedConfig()
        // The wrapper is unwrapped, so the target is the inner WrappedConfig itself.
        assertSame(config, BridgeAdapter(ConfigWrapper(config)).target)
    }

    @Test
    fun internMapFollowsKeyStrengthAndKeepsTheFirstEqualKey() {
        // WEAK key strength selects the weak entry helper, and the default strength gives the
        // strong one.
        val weak = MapConfig().apply { keyStrength = Strength.WEAK }
        assertSame(WeakEntryHelper.INSTANCE, (BridgeAdapter(weak).target as InternMap).helper)
        val strong = MapConfig()
        val interner = BridgeAdapter(strong)
        // The check runs after construction, so it proves only that the constructor left
        // keyEquivalence at EQUALS.
        assertSame(KeyEquivalence.EQUALS, strong.keyEquivalence)
        assertSame(StrongEntryHelper.INSTANCE, (interner.target as InternMap).helper)
        // Building the string from a char array gives a fresh instance that is distinct from the
        // interned literal, so the assertSame checks below test identity and not just equality.
        val first = String(charArrayOf('a'))
        assertSame(first, interner.intern(first))
        // An equal but distinct key returns the first stored instance, not the new one.
        assertSame(first, interner.intern(String(charArrayOf('a'))))
        // A MapConfig that has already built an interner is rejected with IllegalStateException
        // when it is used again.
        assertThrows(IllegalStateException::class.java) { BridgeAdapter(strong) }
    }

    @Test
    fun keyboardChannelIsOnFlutterKeyboard() {
        val messenger = EngineMessenger()
        val bridge = BridgeAdapter(messenger)
        // The EngineMessenger constructor picks kind 21 by itself.
        assertEquals(21, bridge.kind)
        // The handler registered under the channel name must point back at this same adapter.
        assertSame(bridge, (messenger.handlers["flutter/keyboard"] as KeyboardMethodHandler).bridge)
    }

    @Test
    fun dialogViewIsAttachedOnlyWhenShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val owner = object : LifecycleSource {}
        val view = TextView(activity)
        // The view is attached only when the host reports it as shown and a lifecycle owner is
        // passed. These two calls each miss one of the two conditions, so the view has no parent
        // afterwards.
        BridgeAdapter(0, DialogHost(false, view, Dialog(activity))).attachDialogView(owner)
        BridgeAdapter(0, DialogHost(true, view, Dialog(activity))).attachDialogView(null)
        assertNull(view.parent)
        BridgeAdapter(0, DialogHost(true, view, Dialog(activity))).attachDialogView(owner)
        assertNotNull(view.parent)
        // The view already has a FrameLayout parent, and Android refuses to add a view that
        // already has one, so attaching it throws.
        val inContainer = TextView(activity).also { FrameLayout(activity).addView(it) }
        assertThrows(IllegalStateException::class.java) {
            BridgeAdapter(0, DialogHost(true, inContainer, Dialog(activity))).attachDialogView(owner)
        }
    }

    @Test
    fun reportTaskSendsOnSuccessAndForwardsFailure() {
        val failures = ArrayList<Exception>()
        val callback = FailureListener { failures.add(it) }
        val task = PendingReportTask(ReportSender(), callback)
        // A success with a null result still sends the report, and sentFor records the callback it
        // was sent for.
        BridgeAdapter(0, task).onSuccess(null)
        assertEquals(listOf(callback), task.reportSender.sentFor)
        val error = Exception("x")
        // The failure reaches the FailureListener as the same exception instance.
        BridgeAdapter(0, task).onFailure(error)
        assertEquals(listOf(error), failures)
    }

    @Test
    fun menuCallbacksCloseTheRootAndOpenOnlySubmenus() {
        val calls = ArrayList<String>()
        val callback = object : MenuPresenterCallback {
            override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) { calls.add("close $allMenusAreClosing") }
            override fun onOpenSubMenu(subMenu: MenuModel?): Boolean = calls.add("open")
        }
        val root = MenuModel()
        val presenter = BridgeAdapter(0, MenuPresenterBase(root, callback))
        // A menu two submenu levels below root still closes root, and the allMenusAreClosing flag
        // reaches the callback unchanged.
        presenter.onCloseMenu(SubMenuModel(SubMenuModel(root, null), null), true)
        assertTrue(root.closed)
        // Opening the root itself returns false without calling the callback, which is why calls
        // holds only one "open".
        assertFalse(presenter.onOpenSubMenu(root))
        // For a submenu that has an item, the return value is the callback's own result; calls.add
        // returns true here.
        assertTrue(presenter.onOpenSubMenu(SubMenuModel(root, MenuItemModel())))
        assertEquals(listOf("close true", "open"), calls)
        // A submenu without an item makes onOpenSubMenu throw NullPointerException.
        assertThrows(NullPointerException::class.java) { presenter.onOpenSubMenu(SubMenuModel(root, null)) }
    }

    @Test
    fun hoverSchedulesTheNextMenuAndCancelsByMenu() {
        val handler = Handler(Looper.getMainLooper())
        val first = MenuModel()
        val second = MenuModel()
        val popup = BridgeAdapter(0, CascadingPopup(handler, listOf(ShownMenuInfo(first), ShownMenuInfo(second))))
        // Scheduling posts a message with what 0 whose token is the hovered menu, so hasMessages
        // can look it up by menu.
        popup.scheduleNext(first, null)
        assertTrue(handler.hasMessages(0, first))
        popup.cancelPending(first, null)
        assertFalse(handler.hasMessages(0, first))
        // Scheduling for a different menu drops the message still pending for first.
        popup.scheduleNext(first, null)
        popup.scheduleNext(MenuModel(), null)
        assertFalse(handler.hasMessages(0, first))
        popup.scheduleNext(first, null)
        // After 200 ms of Looper time the delayed step has run and closed second, the menu shown
        // after first, so the delay is at most 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(second.closed)
    }

    @Test
    fun activityResultGoesToTheNewestLaunchedFragment() {
        val got = ArrayList<String>()
        val controller = FragmentController()
        controller.fragmentStore.fragments["w1"] = object : ResultFragment {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) { got.add("$requestCode/$resultCode") }
        }
        // Only "w1" has a stored fragment. The "gone" record matches nothing in fragmentStore.
        controller.launchedFragments.add(LaunchedFragmentRecord("w1", 7))
        controller.launchedFragments.add(LaunchedFragmentRecord("gone", 8))
        val bridge = BridgeAdapter(0, controller)
        // Each call removes one record, and a record with no stored fragment delivers nothing.
        // After two calls the list is empty, so the third call changes nothing. Only one result
        // arrives: request code 7 from the record and result code -1 from the data.
        repeat(3) { bridge.onActivityResult(ActivityResultData(-1, null)) }
        assertEquals(listOf("7/-1"), got)
        assertTrue(controller.launchedFragments.isEmpty())
    }

    @Test
    fun smallKindsCollectFlagsRequestInitializeAndLogAnalytics() {
        val flags = BridgeAdapter(25)
        // addIf stores the value only when its flag is true.
        flags.addIf(3, true)
        flags.addIf(4, false)
        assertEquals(listOf(3), (flags.target as IntFlagCollector).flags)
        // The executor runs tasks inline, so the request is built before createHttpRequest
        // returns.
        val http = BridgeAdapter(0, Executor { it.run() })
        val callback = object : RequestCallback {}
        val request = http.createHttpRequest("http://example.com/a", "POST", null, callback)!!
        // The connection is opened on the parsed URL, so its path is "/a".
        assertEquals("/a", request.connection.url.path)
        assertSame(callback, request.callback)
        // A string that is not a URL fails with IllegalArgumentException and does not return null.
        assertThrows(IllegalArgumentException::class.java) { http.createHttpRequest("nope", "GET", null, callback) }
        var initialized = false
        // With an inline executor, the completion callback runs before initialize returns, so the
        // flag can be checked right away without waiting.
        BridgeAdapter(0, TaskRunner(Executor { it.run() })).initialize(app) { initialized = true }
        assertTrue(initialized)
        val analytics = AnalyticsConnectorImpl()
        val params = Bundle()
        BridgeAdapter(0, analytics).onAnalyticsEvent(params)
        // The event is logged once, with a fixed origin and name and the same Bundle instance, not
        // a copy.
        assertEquals(kotlin.Triple("clx", "_ae", params), analytics.events.single())
    }

    /**
     * Builds a box as a 4-byte big-endian size that counts the 8-byte header, then a 4-byte type,
     * then the payload. For example, box("payl", " hi ") has size 8 + 4 = 12. A type longer than 4
     * bytes overflows the buffer.
     */
    private fun box(type: String, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size).putInt(8 + payload.size).put(type.toByteArray()).put(payload).array()

    @Test
    fun webvttCuesAreParsedFromTheGivenRange() {
        // The cue holds two settings boxes and one payload box. The later "line:0" is the one
        // kept, and the padded " hi " is trimmed to "hi".
        val cue = box("vttc", box("sttg", "line:1".toByteArray()) + box("sttg", "line:0".toByteArray()) + box("payl", " hi ".toByteArray()))
        // Layout: 2 stray bytes, a 48-byte cue (40 bytes of inner boxes plus 8), a 16-byte "free"
        // box that is skipped, an empty 8-byte cue, and 1 stray byte, 75 bytes in all.
        val data = byteArrayOf(9, 9) + cue + box("free", ByteArray(8)) + box("vttc", ByteArray(0)) + byteArrayOf(9)
        val out = ArrayList<CuesWithTiming>()
        // Offset 2 and length 75 - 3 = 72 = 48 + 16 + 8 cover exactly the three boxes and leave
        // out the stray bytes.
        BridgeAdapter(23).parseWebvtt(data, 2, data.size - 3, OutputOptions()) { out.add(it) }
        val cues = out.single().cues
        // The empty cue box still produces a cue, with empty text and null settings.
        assertEquals(listOf("hi", ""), cues.map { it.text.toString() })
        assertEquals(listOf("line:0", null), cues.map { it.settings })
        // None of the boxes carries a time, so the start time is a fixed value and not one read
        // from the data.
        assertEquals(-9223372036854775807L, out.single().startTimeUs)
        // A 4-byte range cuts the first box short, and the parse fails with IOException.
        assertThrows(IOException::class.java) { BridgeAdapter(23).parseWebvtt(data, 2, 4, OutputOptions()) {} }
    }

    @Test
    fun eventSinkIsHeldUntilCancelled() {
        val holder = EventSinkHolder()
        val sink = ResultCallback2(0, ArrayList<Any>())
        // Kind 14 stores the sink in the holder it wraps. Kind 22 with a null target stores it in
        // its own target field. onCancel clears each one.
        val held = BridgeAdapter(14, holder)
        held.onListen(null, sink)
        assertSame(sink, holder.eventSink)
        held.onCancel(null)
        assertNull(holder.eventSink)
        val plain = BridgeAdapter(22, null)
        plain.onListen(null, sink)
        assertSame(sink, plain.target)
        plain.onCancel(null)
        assertNull(plain.target)
    }

    @Test
    fun cacheTakesNewerDataAndNeverReplacesFinal() {
        val cache = BridgeAdapter(10)
        // tryUpdate replaces the state only with newer data, so a second state with the same
        // number 3 leaves the first instance in place.
        cache.tryUpdate(DataValueState(3))
        val three = cache.currentState()
        cache.tryUpdate(DataValueState(3))
        assertSame(three, cache.currentState())
        // A read failure with the higher number 4 does replace the data state.
        cache.tryUpdate(ReadFailedState(4, Exception()))
        assertTrue(cache.currentState() is ReadFailedState)
        val last = FinalState(1)
        // A FinalState is taken even though its number 1 is lower than 4. After that, nothing
        // replaces it, not even the newer 9.
        cache.tryUpdate(last)
        cache.tryUpdate(DataValueState(9))
        assertSame(last, cache.currentState())
        // This constructor adopts the given flow as the cache. While that flow holds an
        // InvalidCacheState, any update throws IllegalStateException.
        val invalid = BridgeAdapter(10, MutableStateFlow<Any?>(InvalidCacheState(0)))
        assertThrows(IllegalStateException::class.java) { invalid.tryUpdate(DataValueState(1)) }
    }

    @Test
    fun audioSinkErrorIsDispatchedOnlyWithAHandler() {
        val dispatcher = AudioEventDispatcher(Handler(Looper.getMainLooper()))
        val error = Exception("sink")
        // Errors are posted to the dispatcher's Handler, so they arrive only after the Looper is
        // idled. With a null handler the error is dropped without throwing.
        BridgeAdapter(0, AudioRenderer(dispatcher)).onAudioSinkError(error)
        BridgeAdapter(0, AudioRenderer(AudioEventDispatcher(null))).onAudioSinkError(error)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(error), dispatcher.sinkErrors)
    }

    @Test
    fun registryPrunesNotifiesAndPostsListenerUpdates() {
        val registry = ListenerRegistry(KeyStore(mapOf("a" to 1)))
        // The flag passed to RegisteredListener marks it for removal. Dispatching prunes it before
        // notifying, so only kept receives the error.
        val gone = RegisteredListener(true)
        val kept = RegisteredListener(false)
        registry.listeners.addAll(listOf(gone, kept))
        val error = ErrorInfo(ErrorCode.NetworkError, "down")
        BridgeAdapter(0, registry).dispatchEvent(error)
        assertEquals(listOf(kept), registry.listeners)
        assertEquals(listOf(error), kept.events)
        // KeyStore knows only "a", so the specs mix known and unknown keys. The check below
        // compares, in posting order, the allKeysKnown value each posted ListenerUpdateTask
        // carries, and requires the status to stay SyncStatus.NONE.
        BridgeAdapter(0, registry).updateListeners(listOf(ListenerSpec(listOf("b", "a"))))
        BridgeAdapter(0, registry).updateListeners(listOf(ListenerSpec(listOf("a")), ListenerSpec(listOf("c"))))
        assertEquals(listOf(true, false), registry.posted.map { (it as ListenerUpdateTask).allKeysKnown.element })
        assertSame(SyncStatus.NONE, registry.status)
    }

    @Test
    fun preDownloadLogsOnlyAtVerbose() {
        val bridge = BridgeAdapter(0, MapConfig())
        // The first call runs at the default INFO level and must not log. Only the VERBOSE call
        // adds a line.
        bridge.preDownloadImages(OfferingsData())
        LogConfig.level = LogLevel.VERBOSE
        try {
            bridge.preDownloadImages(OfferingsData())
        } finally {
            // LogConfig.level is process-wide, so it is reset even when the call throws.
            LogConfig.level = LogLevel.INFO
        }
        assertEquals(1, ShadowLog.getLogsForTag("[Purchases] - VERBOSE").size)
    }

    @Test
    fun advertisingIdIsNullWhenLimitedZeroOrUnavailable() {
        try {
            // With no advertising info available, the result is null and one error line is logged.
            assertNull(BridgeAdapter.getAdvertisingId(app))
            assertEquals(1, ShadowLog.getLogsForTag("[Purchases] - ERROR").size)
            AdvertisingIdFetcher.info = AdvertisingInfo("id-1", false)
            assertEquals("id-1", BridgeAdapter.getAdvertisingId(app))
            // A limited-tracking flag hides the id even when one is present.
            AdvertisingIdFetcher.info = AdvertisingInfo("id-1", true)
            assertNull(BridgeAdapter.getAdvertisingId(app))
            AdvertisingIdFetcher.info = AdvertisingInfo("00000000-0000-0000-0000-000000000000", false)
            assertNull(BridgeAdapter.getAdvertisingId(app))
            assertEquals(1, ShadowLog.getLogsForTag("[Purchases] - WARN").size)
        } finally {
            // The fetcher's info is static, so it is cleared for the tests that follow.
            AdvertisingIdFetcher.info = null
        }
    }

    @Test
    fun loggingErrorNeedsALogSite() {
        val err = ByteArrayOutputStream()
        val old = System.err
        // The error report goes to System.err, which is captured here. The prefix before ":
        // logging error" is not checked.
        System.setErr(PrintStream(err))
        try {
            BridgeAdapter.reportLoggingError("boom", LogRecordData(1_500_000_000L, "Site.m:3"))
        } finally {
            System.setErr(old)
        }
        assertTrue(err.toString(), err.toString().trim().endsWith(": logging error [Site.m:3]: boom"))
        // A record without a log site fails with IllegalStateException instead of being printed.
        assertThrows(IllegalStateException::class.java) { BridgeAdapter.reportLoggingError("boom", LogRecordData(0, null)) }
    }

    // RewardVerificationPoller

    private fun repo(vararg steps: Any) = object : RewardRepository {
        // Public so that tests can count how many poll attempts reached the repository.
        var calls = 0
        override suspend fun poll(transactionId: String, appUserId: String?): PollResult {
            // Each poll takes the next step and repeats the last one once the steps run out: with
            // (A, B), the calls get A, B, B. With no steps the index is minOf(0, -1) = -1 and the
            // poll throws, so repo() is usable only when poll is never reached.
            val step = steps[minOf(calls++, steps.size - 1)]
            if (step is Exception) throw step
            return step as PollResult
        }
    }

    /**
     * Runs the suspend poller to completion on the test thread, with 3 attempts by default. The
     * scheduler runs between attempts, and the reporter's two arguments are flattened into
     * reported.
     */
    private fun poll(repository: RewardRepository, maxAttempts: Int = 3, reported: MutableList<Any?> = ArrayList(), scheduler: () -> Any? = { null }) =
        runBlocking { RewardVerificationPoller.pollAndReport("t1", null, repository, {}, scheduler, maxAttempts) { a, b -> reported.add(a); reported.add(b) } }

    @Test
    fun verifiedAfterPendingIsReportedWithMappedRewards() {
        var scheduled = 0
        val reported = ArrayList<Any?>()
        val verified = VerifiedResult(ProductRewardItem("p", 2), listOf(PromotionalRewardItem("q", 1), RewardItemKind.None, RewardItemKind.Other), "d")
        val repository = repo(StillPending, verified)
        // Pending and then verified takes two repository calls and exactly one scheduled wait
        // between them.
        val report = poll(repository, reported = reported) { scheduled++ } as RewardReport
        assertEquals(2, repository.calls)
        assertEquals(1, scheduled)
        assertEquals("p", (report.reward as MappedProductReward).id)
        // Each reward kind maps to its own class, in the order the rewards were given.
        assertEquals(listOf(MappedPromotionalReward::class, MappedNone::class, MappedOther::class), report.rewards.map { it::class })
        assertEquals(listOf(report.reward, report.rewards), reported)
    }

    @Test
    fun failuresAndTransientErrorsAreMapped() {
        val failed = poll(repo(FailedResult("no", 5))) as FailedRewardReport
        assertEquals("no" to 5, failed.message to failed.code)
        val network = ErrorException(ErrorInfo(ErrorCode.NetworkError, null), "net")
        val retryable = TransientException(ErrorInfo(ErrorCode.ConfigurationError, null), "again", true)
        // Both errors count as transient. Because the last step repeats, all three attempts fail,
        // and the summary is TransientError.
        val repository = repo(network, retryable)
        assertSame(PollSummary.TransientError, poll(repository))
        assertEquals(3, repository.calls)
        // An undetermined outcome still decides the summary even though the attempts after it were
        // only pending.
        assertSame(PollSummary.Unknown, poll(repo(Undetermined, StillPending)))
        assertSame(PollSummary.TimedOut, poll(repo(StillPending)))
        // With zero attempts the repository is never called, which is why the empty repo() is
        // usable here.
        assertSame(PollSummary.TimedOut, poll(repo(), maxAttempts = 0))
        val fatal = ErrorException(ErrorInfo(ErrorCode.ConfigurationError, "bad key"), "Config")
        // A non-transient error becomes a FailureReport whose message is the exception message
        // followed by the error's message in parentheses.
        assertEquals("Config (bad key)", (poll(repo(fatal)) as FailureReport).message)
        // A blank exception message falls back to the exception's simple class name.
        assertEquals("IOException", (poll(repo(IOException(" "))) as FailureReport).message)
        // A scheduler that throws ends polling with a FailureReport carrying a fixed message.
        val unscheduled = poll(repo(StillPending)) { throw IllegalStateException() } as FailureReport
        assertEquals("Failed to schedule the next reward verification poll attempt.", unscheduled.message)
    }

    // PurchasesTask

    @Test
    fun amazonReceiptErrorsAreCollectedUntilTheLastReceipt() {
        val errors = LinkedHashMap<Any?, Any?>()
        val products = LinkedHashMap<Any?, Any?>()
        // Every task shares this counter and both maps. Each error is keyed by receipt id in
        // insertion order and logged once, and the callback gets the same products and errors
        // maps, once in total across the three invocations.
        val remaining = kotlin.jvm.internal.Ref.IntRef().apply { element = 2 }
        val handed = ArrayList<Any>()
        val callback = OfferingsCallback { p, e -> handed.add(p); handed.add(e) }
        val error = ErrorInfo(ErrorCode.NetworkError, "x")
        PurchasesTask(errors, com.amazon.device.iap.model.Receipt("r1"), remaining, callback, products).invoke(error)
        assertTrue(handed.isEmpty())
        PurchasesTask(errors, com.amazon.device.iap.model.Receipt("r2"), remaining, callback, products).invoke(error)
        PurchasesTask(errors, com.amazon.device.iap.model.Receipt("r3"), remaining, callback, products).invoke(error)
        assertEquals(listOf(products, errors), handed)
        assertEquals(listOf("r1", "r2", "r3"), errors.keys.toList())
        assertEquals(3, ShadowLog.getLogsForTag("[Purchases] - ERROR").size)
    }

    @Test
    fun purchaseLaunchesOnlyWithoutAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val registry = ListenerRegistry(KeyStore(emptyMap()))
        val listener = RegisteredListener(false).also { registry.listeners.add(it) }
        val billing = BillingClientWrapper()
        // The handler routes errors through an adapter over the registry, so they reach the
        // registry's listeners.
        val handler = FulfillmentHandler(billing, "details", BridgeAdapter(0, registry))
        val params = PurchaseParams()
        // A null error means the purchase goes ahead and the launch is recorded.
        PurchasesTask(handler, activity, "sku", params, object : PurchaseListener {}, 1).invoke(null)
        val launch = billing.launches.single()
        assertEquals(listOf("details", activity, "sku", params), launch.take(4))
        // Argument 5 is the result callback, which must be kind 4. Argument 4 is not checked.
        assertEquals(4, (launch[5] as ResultCallback2).kind)
        val error = ErrorInfo(ErrorCode.PurchaseCancelledError, "no")
        // With an error, the listener is notified and no second launch happens.
        PurchasesTask(handler, activity, "sku", params, object : PurchaseListener {}, 1).invoke(error)
        assertEquals(listOf(error), listener.events)
        assertEquals(1, billing.launches.size)
    }

    /**
     * Runs one offerings task over the given ids and found products. Errors are recorded as (code,
     * message) pairs and a success as its result object, so the returned list holds whichever one
     * happened.
     */
    private fun offerings(store: Store?, ids: List<String>, found: Map<String, Any?>, factory: OfferingsFactory): List<Any> {
        val out = ArrayList<Any>()
        PurchasesTask(LinkedHashSet(ids), OfferingsBuilder(PurchaseConfig(store), factory), org.json.JSONObject(), null, false,
            ActionFunction(1, { e: Any? -> out.add((e as ErrorInfo).code to e.message) }, null), OfferingsResultCallback { out.add(it) }).invoke(found)
        return out
    }

    @Test
    fun offeringsAreBuiltFromFoundProductsOrReportedAsErrors() {
        val built = OfferingsBuilderResult(mapOf("o" to Offering(emptyList())))
        LogConfig.level = LogLevel.VERBOSE
        val result = try {
            // The factory receives only the ids that were found. The missing ones go to
            // result.missing in request order and cause one WARN line.
            offerings(null, listOf("a", "b", "c"), mapOf("b" to 1)) { _, found, _ -> assertEquals(setOf("b"), found.keys); built }.single() as OfferingsResult
        } finally {
            LogConfig.level = LogLevel.INFO
        }
        assertEquals(listOf("a", "c"), result.missing.toList())
        assertSame(built, result.offerings)
        assertEquals(1, ShadowLog.getLogsForTag("[Purchases] - WARN").size)
        assertEquals("Offerings object created with 1 offerings", ShadowLog.getLogsForTag("[Purchases] - VERBOSE").single().msg)
        val empty = OfferingsBuilderResult(emptyMap())
        // An empty set of offerings is a ConfigurationError, and the message differs depending on
        // whether the store is TEST_STORE or unset.
        val test = offerings(Store.TEST_STORE, listOf("b"), mapOf("b" to 1)) { _, _, _ -> empty }.single() as Pair<*, *>
        val play = offerings(null, listOf("b"), mapOf("b" to 1)) { _, _, _ -> empty }.single() as Pair<*, *>
        assertEquals(ErrorCode.ConfigurationError, test.first)
        assertTrue(test.second.toString().contains("RevenueCat dashboard could be found"))
        assertTrue(play.second.toString().contains("fetched from the Play Store"))
        // A JSONException from the factory becomes an UnexpectedBackendResponseError that keeps
        // the exception's message.
        val bad = offerings(null, listOf("b"), mapOf("b" to 1)) { _, _, _ -> throw org.json.JSONException("bad json") }
        assertEquals(listOf(ErrorCode.UnexpectedBackendResponseError to "bad json"), bad)
        // With no ids and no products, the call ends in IllegalStateException instead of reaching
        // the error callback.
        assertThrows(IllegalStateException::class.java) { offerings(null, emptyList(), emptyMap<String, Any>()) { _, _, _ -> error("boom") } }
    }

    @Test
    fun packageLookupMatchesProductIdsIgnoringCase() {
        val pro = ProductData("pro")
        val built = OfferingsBuilderResult(mapOf("o" to Offering(listOf(ProductData("x"), pro))))
        val errors = ArrayList<Any>()
        val ready = ArrayList<Any?>()
        fun lookup(ref: PackageReference, refs: List<PackageReference>) =
            PurchasesTask(ref, ResultCallback2(0, errors), ArrayList(refs), ActionScheduler { p, l -> ready.add(p); ready.add(l) }, ErrorCallbackHandler(), 3).invoke(built)
        // "Pro" matches "pro" ignoring case. ready gets the matched product followed by the
        // products found for the other references.
        lookup(PackageReference("o", "Pro"), listOf(PackageReference("o", "x")))
        assertEquals(listOf(pro, listOf(built.offerings["o"]!!.products[0])), ready)
        // An unknown offering reports that the product is unavailable. A reference that is missing
        // from a known offering reports an invalid purchase. Neither adds anything to ready.
        lookup(PackageReference("none", "pro"), emptyList())
        lookup(PackageReference("o", "pro"), listOf(PackageReference("o", "missing")))
        assertEquals(listOf(ErrorCode.ProductNotAvailableForPurchaseError to "Couldn't find product for package pro", ErrorCode.PurchaseInvalidError to "No package missing in offering o"),
            errors.map { (it as ErrorInfo).code to it.message })
        assertEquals(2, ready.size)
    }

    @Test
    fun batchStepQueuesEachResultBeforeRunningTheRest() {
        val queue = java.util.concurrent.ConcurrentLinkedQueue<Any>()
        val results = ArrayList<Any?>()
        // There are two item ids, so results are queued until two have arrived, and then all of
        // them are passed on together in arrival order.
        val step = PurchasesTask(queue, BatchRunner(), arrayListOf("i1", "i2"), { r: Any? -> results.add(r) }, { _: Any? -> }, 4)
        step.invoke(BatchResult("a"))
        assertTrue(results.isEmpty())
        step.invoke(BatchResult("b"))
        assertEquals(listOf(listOf("a", "b")), results)
    }
}
