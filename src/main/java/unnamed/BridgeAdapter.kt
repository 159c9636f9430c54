/*
 * Acts as a multi-role adapter: one class implements many callback and API interfaces, and each
 * instance plays one role chosen by its integer kind, with that role's state or delegate held in
 * target. Constructors set kind and either build target or receive it. Each method casts target to
 * the type it needs and forwards to it, so calling a method on an instance of another role fails
 * with a ClassCastException. Roles cover fragment dialogs and results, cascading-menu hover
 * scheduling, report sending, MP4-boxed WebVTT parsing, a versioned state-flow cache, string
 * interning and Flutter event-stream sinks. The companion holds shared factories plus static
 * helpers for the advertising id and logging-error output.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.view.MenuItem
import android.view.View
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

class BridgeAdapter : MenuPresenterCallback, SuccessListener, MenuItemHoverCallback, AnalyticsEventReceiver,
    ValueObserver, EventChannel.StreamHandler, FailureListener, ResultCallback, AppInitializer, SubtitleParserApi {

    /**
     * Fixed at construction; onListen and onCancel read it to decide where the sink goes.
     */
    @JvmField
    val kind: Int

    /**
     * Role-specific state or delegate whose runtime type must match the cast in each method used
     * for this kind; it is mutable because onListen and onCancel replace it for kinds other than
     * 14.
     */
    @JvmField
    var target: Any? = null

    /**
     * Builds the default target per kind: 5 a thread-safe list, 10 a state flow seeded with the
     * uninitialized marker, 23 the byte reader used by parseWebvtt, 25 the flag collector used by
     * addIf, 29 leaves target null, and any other kind gets a composite protobuf message-info
     * factory.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> target = CopyOnWriteArrayList<Any?>()
            10 -> target = MutableStateFlow<Any?>(UninitializedState.INSTANCE)
            23 -> target = ParsableBytes()
            25 -> target = IntFlagCollector(4)
            29 -> {
            }
            else -> {
                val runtime = ProtoRuntime.INSTANCE
                var descriptorFactory: ProtoMessageInfoFactory?
                // The descriptor-based factory is optional; fall back to the empty one when it cannot be loaded.
                try {
                    // The class is found by name and its static getInstance is invoked
                    // reflectively, so a missing class, a missing method or a failed cast all land
                    // in the catch below.
                    descriptorFactory = Class.forName("androidx.glance.appwidget.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as ProtoMessageInfoFactory?
                } catch (e: Exception) {
                    descriptorFactory = EMPTY_INFO_FACTORY
                }
                val factories = arrayOf<ProtoMessageInfoFactory?>(SimpleMessageInfoFactory.GENERATED_INSTANCE, descriptorFactory)
                val composite = CompositeInfoFactory()
                composite.factories = factories
                target = composite
            }
        }
    }

    /**
     * Kind 28 keeps the wrapper's inner object; construction fails if inner is not a
     * WrappedConfig.
     */
    constructor(wrapper: ConfigWrapper) {
        kind = 28
        target = wrapper.inner as WrappedConfig
    }

    constructor(value: Boolean) {
        kind = 4
        target = AtomicBoolean(value)
    }

    /**
     * Kind 21 keeps no target; it only registers a handler, which holds this adapter, on the
     * keyboard method channel.
     */
    constructor(messenger: EngineMessenger) {
        kind = 21
        val handler = KeyboardMethodHandler(this)
        MethodChannel(messenger, "flutter/keyboard", DefaultMethodCodec.INSTANCE, null).setMethodCallHandler(handler)
    }

    /**
     * Pairs any kind with a prebuilt target, such as an EventSinkHolder for kind 14, the task
     * runner used by initialize or the executor used by createHttpRequest.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 20 builds the interning map used by intern. The config's key equivalence must still be
     * unset; it is set to EQUALS here, so the same config cannot be passed in twice.
     */
    constructor(config: MapConfig) {
        kind = 20
        val equivalence = KeyEquivalence.EQUALS
        val current = config.keyEquivalence as KeyEquivalence?
        if (current != null) {
            Errors.illegalState(MessageFormats.format("key equivalence was already set to %s", current))
            throw NullPointerException()
        }
        config.keyEquivalence = equivalence
        val strength: Strength? = config.keyStrength as Strength?
        val strong = Strength.STRONG
        val map: InternMap
        // An unset key strength counts as strong; strong keys use the strong entry helper, weak
        // keys the weak one, and any other strength is reported as unreachable.
        if ((strength ?: strong) == strong) {
            map = InternMap(config, StrongEntryHelper.INSTANCE)
        } else {
            if ((strength ?: strong) != Strength.WEAK) {
                CrashReporter.reportUnreachable()
                throw NullPointerException()
            }
            map = InternMap(config, WeakEntryHelper.INSTANCE)
        }
        target = map
    }

    /**
     * Kind 26 stores only the UUID as target.
     */
    constructor(uuid: UUID, value: Int, bytes: ByteArray?) {
        kind = 26
        target = uuid
    }

    /**
     * When an owner is present and the host shows a dialog, the host's root view becomes the
     * dialog's content. A view that already has a parent was placed in a container, which is
     * reported as an illegal state; a null owner or a non-dialog host does nothing.
     */
    override fun attachDialogView(o: Any?) {
        val owner = o as LifecycleSource?

        val dialogHost = target as DialogHost

        if (owner != null && dialogHost.showsDialog) {
            val requireView: View = dialogHost.requireView()
            if (requireView.parent == null) {
                if (dialogHost.dialog != null) {
                    if (FragmentController.isLoggingEnabled(3)) {
                        Log.d(
                            "FragmentManager",
                            "DialogFragment " + this.toString() + " setting the content view on " + dialogHost.dialog
                        )
                    }
                    dialogHost.dialog!!.setContentView(requireView)
                }
            } else {
                Errors.illegalState("DialogFragment can not be attached to a container view")
            }
        }
    }

    override fun onFailure(e: Exception) {
        (target as PendingReportTask).callback.onFailure(e)
    }

    /**
     * The success value is ignored; completion sends reports with the flag set to true, using the
     * same callback that onFailure forwards errors to.
     */
    override fun onSuccess(o: Any?) {
        val result = o as Void?
        val task = target as PendingReportTask
        val sender = task.reportSender
        val callback = task.callback
        sender.sendReports(callback, true)
    }

    /**
     * Closing a submenu closes the whole tree from its root menu, passing false, before the
     * presenter's callback (if any) is told.
     */
    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val callback = (target as MenuPresenterBase).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    /**
     * Removes only hover messages tokened with this menu, so hover switches scheduled for other
     * menus survive.
     */
    override fun cancelPending(menu: MenuModel?, item: MenuItem?) {
        val st = target as CascadingPopup

        st.hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * pollLast pops the most recent launch record, so each result consumes one record in last-in,
     * first-out order. When no record is left or no fragment matches the stored id, the result is
     * logged and dropped.
     */
    override fun onActivityResult(o: Any?) {

        val result = o as ActivityResultData
        val st = target as FragmentController
        val record = st.launchedFragments.pollLast() as LaunchedFragmentRecord?

        if (record == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }

        val who = record.who
        val requestCode = record.requestCode

        val fragment = st.fragmentStore.findFragmentByWho(who)

        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }

        fragment.onActivityResult(requestCode, result.resultCode, result.data)
    }

    /**
     * Target must be the collector built for kind 25.
     */
    fun addIf(flag: Int, condition: Boolean) {
        val builder = target as IntFlagCollector
        if (condition) {
            builder.add(flag)
        }
    }

    /**
     * openConnection does not connect or send anything yet. A malformed URL is a caller error and
     * throws, while an I/O failure is logged and yields null. The task runs on target, which must
     * be an Executor.
     */
    fun createHttpRequest(url: String, method: String, requestBody: RequestPayload?, callback: RequestCallback): HttpRequestTask? {
        val connection: HttpURLConnection
        try {
            connection = URL(url).openConnection() as HttpURLConnection
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException("Url is malformed.", e)
        } catch (e: IOException) {
            io.sentry.ErrorLogger.logError("Http connection could not be created.", e)
            return null
        }

        return HttpRequestTask(
            connection,
            method,
            requestBody,
            callback,
            ConnectionHelper(3),
            target as Executor
        )
    }

    /**
     * Initialization is queued on the task runner held in target, not run inline; the task gets
     * this adapter, the application and the listener.
     */
    override fun initialize(application: Application, listener: InitListener) {
        TaskRunner.submit(target as TaskRunner, InitTask(20, this, application, listener))
    }

    /**
     * Clears every pending hover message, then finds the given menu among the showing menus by
     * identity. It posts a runnable carrying that menu and the next deeper showing menu (null when
     * it is the last) to run 200 ms from now, tokened with the menu so cancelPending can remove
     * it. A menu that is not showing schedules nothing.
     */
    override fun scheduleNext(menu: MenuModel?, item: MenuItemModel?) {

        val st = target as CascadingPopup

        st.hoverHandler.removeCallbacksAndMessages(null)

        val i = st.showingMenus.indices.firstOrNull { menu === (st.showingMenus[it] as ShownMenuInfo).menu } ?: -1
        if (i == -1) {
            return
        }

        var nextInfo: ShownMenuInfo? = null
        val nextIndex = i + 1
        if (nextIndex < st.showingMenus.size) {
            nextInfo = st.showingMenus[nextIndex] as ShownMenuInfo
        }

        st.hoverHandler.postAtTime(HoverRunnable(this, nextInfo, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onAnalyticsEvent(params: Bundle) {
        (target as AnalyticsConnectorImpl).logEvent("clx", "_ae", params)
    }

    /**
     * Walks top-level boxes, each an 8-byte header (size, then type) followed by a body of size
     * minus 8 bytes. Each cue box yields one cue, and any other box is skipped whole.
     */
    override fun parseWebvtt(bs: ByteArray, offset: Int, length: Int, options: OutputOptions, output: CueConsumer) {

        val st = target as ParsableBytes

        // The limit is set to offset + length and reading starts at offset, so bytesLeft counts
        // only the requested slice.
        st.reset(bs, length + offset)
        st.setPosition(offset)

        val cues = ArrayList<Cue>()
        while (st.bytesLeft() > 0) {
            // Fewer than 8 remaining bytes cannot hold a header, so parsing fails rather than
            // reading past the slice.
            ParserChecks.checkInput("Incomplete Mp4Webvtt Top Level box header found.", st.bytesLeft() >= 8)
            var boxSize = st.readInt()
            // 'vttc': a box holding one cue
            if (st.readInt() == 1987343459) {
                // The size includes the 8 header bytes; for example, a 40-byte cue box leaves 32
                // bytes of child boxes.
                boxSize -= 8
                var cueText: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (boxSize > 0) {
                    ParserChecks.checkInput("Incomplete vtt cue box header found.", boxSize >= 8)
                    val childSize = st.readInt()
                    val childType = st.readInt()
                    boxSize -= 8
                    // Each child payload is decoded as UTF-8 and skipped past. For example, a
                    // child of size 20 has a 12-byte payload, and boxSize drops by 8 + 12.
                    val payloadLength = childSize - 8
                    val bytes = st.data
                    val position = st.position
                    val payload = String(bytes, position, payloadLength, Charsets.UTF_8)
                    st.skipBytes(payloadLength)
                    boxSize -= payloadLength
                    // 'sttg': cue settings
                    if (childType == 1937011815) {
                        val settings = WebvttCueInfoBuilder()
                        WebvttCueParsing.parseCueSettingsList(payload, settings)
                        cueBuilder = settings.toCueBuilder()
                        continue
                    }
                    // 'payl': cue text
                    if (childType == 1885436268) {
                        // Leading and trailing spaces and control characters are trimmed before
                        // the text is parsed, with an empty style list.
                        cueText = WebvttCueParsing.parseCueText(null, payload.trim { it <= ' ' }, Collections.EMPTY_LIST)
                    }
                }
                // A cue box without text still yields a cue with empty text, and a box without
                // settings gets default settings.
                if (cueText == null) {
                    cueText = ""
                }
                val cue: Cue
                if (cueBuilder != null) {
                    cueBuilder.text = cueText
                    cue = cueBuilder.build()
                } else {
                    val settings = WebvttCueInfoBuilder()
                    settings.text = cueText
                    cue = settings.toCueBuilder().build()
                }
                cues.add(cue)
                continue
            }
            // Not a cue box: skip the rest of its body.
            boxSize -= 8
            st.skipBytes(boxSize)
        }

        // All cues are emitted in one batch, with the same constant passed for both timing fields.
        output.accept(CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Kind 14 clears the sink but keeps the holder. Other kinds store the sink directly in target,
     * so cancelling nulls target itself.
     */
    override fun onCancel(arguments: Any?) {
        when (kind) {
            14 -> (target as EventSinkHolder).eventSink = null
            else -> target = null
        }
    }

    /**
     * Target must be the state flow from kind 10; the read takes no lock.
     */
    fun currentState(): ResultWrapper {
        return (target as MutableStateFlow<*>).value as ResultWrapper
    }

    override fun cueReplacementBehavior(): Int {
        return 2
    }

    /**
     * Mirrors onCancel: for kind 14 the sink goes into the holder, and for other kinds it replaces
     * target.
     */
    override fun onListen(arguments: Any?, sink: ResultCallback2) {
        when (kind) {
            14 -> (target as EventSinkHolder).eventSink = sink
            else -> target = sink
        }
    }

    /**
     * Returns a canonical instance equal to sample. A found entry with a non-null key returns that
     * key; otherwise sample is inserted with a dummy value. If putIfAbsent finds a value already
     * present, for example from another thread, the loop looks again to return that key. A
     * successful insert returns sample itself.
     */
    fun intern(sample: String?): Any? {
        val map = target as InternMap
        do {
            val entry: InternEntry?
            if (sample == null) {
                entry = null
            } else {
                val hash = map.hash(sample)
                entry = map.segmentFor(hash).getEntry(hash, sample)
            }
            if (entry != null) {
                val key = entry.key
                if (key != null) {
                    return key
                }
            }
        } while (map.putIfAbsent(sample, DummyValue.VALUE) as DummyValue? != null)
        return sample
    }

    /**
     * Logs first, then posts the error to the dispatcher's handler; when there is no handler, the
     * error is only logged.
     */
    fun onAudioSinkError(e: Exception) {
        Log.e("MediaCodecAudioRenderer", "Audio sink error", e)
        val eventDispatcher = (target as AudioRenderer).eventDispatcher
        val handler: Handler? = eventDispatcher.handler
        if (handler != null) {
            handler.post(AudioEventRunnable(eventDispatcher, e, 6))
        }
    }

    /**
     * The presenter's own menu is not forwarded and returns false. Any other menu must be a
     * submenu with a menu item, and the answer comes from the callback, or false when there is
     * none.
     */
    override fun onOpenSubMenu(subMenu: MenuModel?): Boolean {
        val presenter = target as MenuPresenterBase
        if (subMenu !== presenter.menu) {
            (subMenu as SubMenuModel).menuItem!!
            val callback = presenter.callback
            if (callback != null) {
                return callback.onOpenSubMenu(subMenu)
            }
        }
        return false
    }

    /**
     * Pruning and the walk over active listeners happen under one registry lock, and listeners are
     * notified on the calling thread.
     */
    fun dispatchEvent(event: ErrorInfo) {
        val registry = target as ListenerRegistry
        synchronized(registry) {
            registry.pruneListeners()
            val iterator = registry.activeListeners().iterator()
            while (iterator.hasNext()) {
                registry.notifyListener(iterator.next() as RegisteredListener, event)
            }
        }
    }

    /**
     * Under the lock, records whether every spec has at least one key in the store (an empty list
     * counts as true) and builds two lookups over one snapshot of entries. The update itself is
     * posted as a task, and status is reset to NONE without waiting for that task.
     */
    fun updateListeners(list: List<*>) {
        val lookups = Ref.ObjectRef<Pair<KeyLookup, KeyLookup>>()
        val allKeysKnown = Ref.BooleanRef()
        val registry = target as ListenerRegistry
        synchronized(registry) {
            // True when every spec has at least one key already present in the store.
            allKeysKnown.element = list.all { spec ->
                ((spec as ListenerSpec).keys as List<String>).any { key ->
                    registry.store.snapshot().entries.containsKey(key)
                }
            }
            registry.store.snapshot()
            val entries = registry.store.snapshot().entries
            val first = KeyLookup(registry, entries, 0)
            val second = KeyLookup(registry, entries, 1)
            lookups.element = Pair(first, second)
        }
        val current = target as ListenerRegistry
        current.post(ListenerUpdateTask(current, list, allKeysKnown, lookups, 9))
        (target as ListenerRegistry).updateStatus(SyncStatus.NONE)
    }

    /**
     * After preparing the config, this only logs that images won't be pre-downloaded; no download
     * starts.
     */
    fun preDownloadImages(offerings: OfferingsData) {
        (target as MapConfig).prepare()
        val level = LogLevel.VERBOSE
        val handler = Log2.AppLog
        // Logs only when the configured level is at or below VERBOSE.
        if (LogConfig.level.compareTo(level) <= 0) {
            handler.verbose("[Purchases] - " + level.name, "OfferingImagePreDownloader won't pre-download images")
        }
    }

    /**
     * Compare-and-set loop merging newState into the cache. An uninitialized or read-failed state
     * is replaced outright, and a data state only by a higher version: version 3 replaces 2, but 2
     * or 3 leaves 3 in place. A final state is kept, and an invalid cache state is reported and
     * aborts. The loop retries when another writer changed the value between read and set.
     */
    fun tryUpdate(newState: ResultWrapper) {
        val cache = target as MutableStateFlow<Any?>
        var current: Any?
        var updated: Any?
        do {
            current = cache.value
            updated = current as ResultWrapper?
            if (updated !is ReadFailedState && updated != UninitializedState.INSTANCE) {
                if (updated !is DataValueState) {
                    if (updated !is FinalState) {
                        if (updated is InvalidCacheState) {
                            Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return
                        }
                        CrashReporter.reportUnreachable()
                        return
                    }
                } else if (newState.version > updated.version) {
                    updated = newState
                }
            } else {
                updated = newState
            }
            // The atomic holder stores a marker object in place of null.
            val nullMarker: NullMarker = AtomicNulls.NULL_MARKER
            if (current == null) {
                current = nullMarker
            }
            if (updated == null) {
                updated = nullMarker
            }
        } while (!cache.compareAndSet(current, updated))
    }

    companion object {
        /**
         * Fallback used by the default constructor when the descriptor-based factory cannot be
         * loaded.
         */
        @JvmField
        val EMPTY_INFO_FACTORY = SimpleMessageInfoFactory(1)

        @JvmField
        val LOG_FORMATTER = LogMessageFormatter()

        /**
         * Returns the id only when limit-ad-tracking is off and the id is not the all-zero value
         * checked below. Limited tracking, that value and each caught failure return null, and
         * failures are logged with a distinct message code per exception type.
         */
        @JvmStatic
        fun getAdvertisingId(application: Application): String? {
            try {
                val info = AdvertisingIdFetcher.fetchInfo(application)
                val id: String = info.id
                if (!info.isLimitAdTrackingEnabled()) {
                    // An all-zero id means the user reset or disabled the advertising id.
                    if (id == "00000000-0000-0000-0000-000000000000") {
                        logIntent(LogIntent.WARNING, LazyMessage2(LogIntent.WARNING, 22))
                        return null
                    }
                    return id
                }
            } catch (e: PlayServicesNotAvailableException) {
                logIntent(LogIntent.GOOGLE_ERROR, ErrorLogMessageBuilder(LogIntent.GOOGLE_ERROR, e, 7))
            } catch (e: TimeoutException) {
                logIntent(LogIntent.GOOGLE_ERROR, ErrorLogMessageBuilder(LogIntent.GOOGLE_ERROR, e, 8))
            } catch (e: IOException) {
                logIntent(LogIntent.GOOGLE_ERROR, ErrorLogMessageBuilder(LogIntent.GOOGLE_ERROR, e, 9))
            } catch (e: NullPointerException) {
                logIntent(LogIntent.GOOGLE_ERROR, ErrorLogMessageBuilder(LogIntent.GOOGLE_ERROR, e, 10))
            } catch (e: NoSuchMethodError) {
                logIntent(LogIntent.GOOGLE_ERROR, LazyMessage2(LogIntent.GOOGLE_ERROR, 23))
            }
            return null
        }

        @JvmStatic
        fun reportLoggingError(message: String, data: LogRecordData) {
            val builder = StringBuilder()
            val date = Date(data.timestampNanos / 1000000L)
            // This pattern-only constructor formats in the default locale and time zone.
            builder.append(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date))
            builder.append(": logging error [")
            val logSite = data.logSite
            if (logSite != null) {
                LogSiteFormatter.append(1, logSite, builder)
                val line = builder.append("]: ").append(message)
                System.err.println(line)
                System.err.flush()
                return
            }
            Errors.illegalState("cannot request log site information prior to postProcess()")
        }
    }
}
