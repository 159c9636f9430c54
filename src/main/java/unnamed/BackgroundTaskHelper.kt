/*
 * BackgroundTaskHelper is one object behind many single-method interfaces; the integer `kind` only
 * matters to getFlagValue, which picks which boolean flag to read, while the other overrides
 * return fixed values or build objects. The companion holds download-task status handling:
 * updateTaskStatus sends progress and status messages through sendProgress and sendUpdate onto
 * UpdateQueues.updates, persists final statuses with saveStatusMapEntry, and removes finished
 * tasks from the stored task map. Writes to SharedPreferences go through DownloaderPlugin.lock,
 * and DownloaderPlugin's holdingTasks, canceledIds, recentCancelPosts and resumeDataMap are shared
 * state read and changed here. The companion also reuses pooled connections, creates MediaCodec
 * instances for openCodec, and removes keys from a lock-free ordered set.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.media.MediaCodec
import android.os.Bundle
import android.os.SystemClock
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import androidx.preference.ListPreference
import androidx.preference.Preference
import java.io.IOException
import java.io.Serializable
import java.net.Socket
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.function.Supplier
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Kinds 23 to 28 each have their own branch in getFlagValue; every other kind, including 13, 21
 * and 29, takes the else branch.
 */
class BackgroundTaskHelper(
    @JvmField val kind: Int
) : ValueResolver, RealtimeClock, Supplier<Any?>, ScrollLimitListener, CodecAdapterFactory,
    ScrollProgressListener, SummarySource, DisplayModeSource, FlagSupplier, ComponentFactory,
    FlagDefaultSource {

    /**
     * The host argument is not used; this constructor fixes kind at 13, so getFlagValue reads the
     * else-branch flag.
     */
    constructor(host: HostComponent) : this(13)

    /**
     * Returns SharedDefaults.instance whatever the kind.
     */
    override fun get(): Any? = SharedDefaults.instance

    override fun createComponent(container: ProductSyncer): Any {
        // The binding targets BoundService and takes its BindingDependency from the container.
        return TypedBinding(BoundService::class.java, container.get(BindingDependency::class.java))
    }

    /**
     * Always returns null for any name and package.
     */
    override fun lookupValue(name: String, packageName: String): String? {
        return null
    }

    override fun getElapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    @Throws(IOException::class)
    override fun openCodec(config: CodecConfig): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(config)
            Trace.beginSection("configureCodec")
            // Flags 0 configures the codec without the encoder flag, so it is set up as a decoder.
            codec.configure(
                config.mediaFormat,
                config.surface,

                config.crypto,
                /* flags= */ 0,
            )
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            return DirectCodecAdapter(codec)
        } catch (e: IOException) {
            // codec is still null when createCodec itself threw, so there is nothing to release.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }


    override fun getSummary(preference: Preference): CharSequence? {
        // The cast throws ClassCastException for any other Preference type; TextUtils.isEmpty is
        // true for both a null and an empty entry, and then the summary falls back to a string
        // resource from the preference's context.
        val listPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.entry))
            listPreference.context.getString(2131755115)
        else listPreference.entry
    }


    override fun buildTrustedBundle(): Bundle {
        val trustedBundle = Bundle()
        // The bundle carries only the display mode id, set to 0.
        trustedBundle.putInt("androidx.browser.trusted.displaymode.KEY_ID", 0)
        return trustedBundle
    }

    /**
     * Scroll limit events are ignored.
     */
    override fun onScrollLimit(x: Int, y: Int, limit: Int, isMax: Boolean) {}

    /**
     * Scroll progress events are ignored.
     */
    override fun onScrollProgress(x: Int, y: Int, progress: Int, total: Int) {}


    /**
     * In each branch the first statement only evaluates a supplier and drops the result; branches
     * 23 to 27 cast to non-null Boolean, so a null flag value throws there, while branch 28 and
     * the else branch return Boolean? and pass null through.
     */
    override fun getFlagValue(): Any? {
        when (kind) {
            23 -> {
                // The cast throws ClassCastException if the supplier holds another type; the value
                // itself is not used.
                PrimaryFlagSource.instance.supplier.value as PrimaryFlagSet
                val booleanValue = PrimaryFlagSet.enabledFlag.get() as Boolean
                return booleanValue
            }
            24 -> {
                ExperimentFlagsProvider.supplier.get()
                val booleanValue = ExperimentFlags.registry.booleanFlag(5, "45817380", false).get() as Boolean
                return booleanValue
            }
            25 -> {
                ExperimentFlagsProvider.supplier.get()
                val booleanValue = ExperimentFlags.registry.booleanFlag(10, "45771837", false).get() as Boolean
                return booleanValue
            }
            26 -> {
                ExperimentFlagsProvider.supplier.get()
                val booleanValue = ExperimentFlags.registry.booleanFlag(18, "45770415", true).get() as Boolean
                return booleanValue
            }
            27 -> {
                SecondaryFlagSource.instance.supplier.value as SecondaryFlagSet
                val booleanValue = SecondaryFlagSet.enabledFlag.get() as Boolean
                return booleanValue
            }
            28 -> {
                AttributionConfig.defaults
                AttributionFlagSource.instance.get()
                return AttributionFlags.registry.booleanFlag(4, "measurement.rb.attribution.service", true)
                    .get() as Boolean?
            }
            else -> {
                AttributionConfig.defaults
                AttributionFlagSource.instance.get()
                return AttributionFlags.registry.booleanFlag(
                    1, "measurement.rb.attribution.service.trigger_uris_high_priority", true
                ).get() as Boolean?
            }
        }
    }

    companion object{

    /**
     * failure survives only for a failed status, and statusCode only for complete or notFound;
     * context must be non-null when the status ends up failed, because WorkManagerHelper is
     * reached with context!!.
     */
    suspend fun updateTaskStatus(
        task: TaskRecord,
        status: DownloadStatus,
        preferences: SharedPreferences,
        failure: DownloadFailure? = null,
        responseBody: String? = null,
        map: Map<String?, String?>? = null,
        statusCode: Int? = null,
        mimeType: String? = null,
        charSet: String? = null,
        context: Context?
    ) {
        // a held task leaves the hold queue; paused, canceled and failed ones are reported as enqueued
        if ((status.isFinal() || status == DownloadStatus.paused) && DownloaderPlugin.holdingTasks.remove(task)) {
            // This block runs only when the task was actually in holdingTasks, because remove
            // returns false otherwise; held paused, canceled and failed tasks are handed to
            // HoldQueue with their label and any resume data.
            if (status == DownloadStatus.paused || status == DownloadStatus.canceled ||
                status == DownloadStatus.failed
            ) {
                val label = DownloaderPlugin.taskLabels[task.taskId]
                val resumeData = DownloaderPlugin.resumeDataMap[task.taskId]
                HoldQueue.process(HeldTaskInfo(context, task, label, resumeData))
            }
            // Passing null tells HoldQueue that no tasks are held any more.
            if (DownloaderPlugin.holdingTasks.isEmpty()) {
                HoldQueue.process(null)
            }
            if (status == DownloadStatus.paused || status == DownloadStatus.canceled ||
                status == DownloadStatus.failed
            ) {
                if (DownloaderPlugin.activeListener != null) {
                    if (task.updates == UpdateMode.status ||
                        task.updates == UpdateMode.statusAndProgress
                    ) {
                        // Apart from the task and enqueued status, every field of the update is
                        // null.
                        val finalDownloadTask = StatusUpdate(
                            task, DownloadStatus.enqueued, null, null, null, null, null, null
                        )
                        val dataMap = finalDownloadTask.toArgumentList()
                        val updateDataString = StatusRecordAction(task, finalDownloadTask, preferences, null, 0)
                        sendUpdate(
                            "statusUpdate", task, dataMap, updateDataString)
                    }
                }
                // The early return skips everything below, so these held tasks are neither
                // persisted as final nor removed from the task map.
                return
            }
        }

        var currentStatus = status
        // A canceled id overrides the reported status, so a complete status arriving after a
        // cancel is sent and stored as canceled.
        if (DownloaderPlugin.canceledIds.contains(task.taskId)) {
            currentStatus = DownloadStatus.canceled
        }
        // True for a failed status with retries left, e.g. retriesLeft 2; it suppresses the
        // failure progress and still forces a status update when the task only asked for progress.
        val isTempFileRetry = currentStatus == DownloadStatus.failed && task.retriesLeft > 0
        var doCallback = true
        // progress code sent for each status, by ordinal
        when (currentStatus.ordinal) {
            2 -> {
                sendProgress(task, 1.0, preferences, -1L, -1.0, -1000L)
            }

            3 -> {
                sendProgress(task, -3.0, preferences, -1L, -1.0, -1000L)
            }

            4 -> {
                if (!isTempFileRetry) sendProgress(task, -1.0, preferences, -1L, -1.0, -1000L)
            }

            // Cancel posts are de-duplicated over a 3000 ms window: a post at t=0 is sent, a
            // second at t=2500 finds its entry and sets doCallback false, and one at t=3100 finds
            // the old entry purged and posts again.
            5 -> {
                val now = System.currentTimeMillis()
                val iter = DownloaderPlugin.recentCancelPosts.entries.iterator()
                // Stale entries for every task are purged first, so the map only holds posts from
                // the last three seconds.
                while (iter.hasNext()) if (now - (iter.next().value as Number).toLong() >= 3000L) iter.remove()
                // post if not posted recently
                doCallback = DownloaderPlugin.recentCancelPosts[task.taskId] == null
                if (doCallback) {
                    DownloaderPlugin.recentCancelPosts[task.taskId] = System.currentTimeMillis()
                    sendProgress(task, -2.0, preferences, -1L, -1.0, -1000L)
                }
            }

            7 -> {
                sendProgress(task, -5.0, preferences, -1L, -1.0, -1000L)
            }

            else -> {}
        }

        val finalStatus = currentStatus
        val finalDownloadTask: StatusUpdate
        // For final statuses the failure is kept only when failed, defaulting to a general
        // failure, and is forced to null for every other final status.
        if (currentStatus.isFinal()) {
            var exception = failure
            if (currentStatus == DownloadStatus.failed) {
                if (exception == null) {
                    exception = DownloadFailure(FailureKind.general)
                }
            } else {
                exception = null
            }
            val httpResponseCode = if (currentStatus == DownloadStatus.complete
                || currentStatus == DownloadStatus.notFound) statusCode else null
            // Entries with a null key or value are dropped and keys lowercased; if two keys differ
            // only by case, mapKeys keeps the later entry.
            val responseHeadersLc = map?.filter { it.key != null && it.value != null }
                ?.mapKeys { (it.key as String).lowercase() }
            finalDownloadTask = StatusUpdate(task, currentStatus, exception, responseBody,
                httpResponseCode, responseHeadersLc, mimeType, charSet)
        } else {
            finalDownloadTask = StatusUpdate(task, currentStatus, null, null, null, null, null, null)
        }
        if (doCallback) {
            if (task.updates == UpdateMode.status ||
                task.updates == UpdateMode.statusAndProgress || isTempFileRetry
            ) {
                // The JSON is encoded once and reused both for the stored status map and for the
                // status record action.
                val dataString = JsonHolder.json
                    .encodeToString(StatusUpdate.Companion.serializer(), finalDownloadTask)
                // Only final statuses are stored, keyed by task id, replacing any earlier entry
                // for that task.
                if (finalStatus.isFinal()) {
                    saveStatusMapEntry("com.bbflight.background_downloader.statusUpdateMap.v2",
                        task.taskId, dataString, preferences)
                }
                val dataMap = finalDownloadTask.toArgumentList()
                val updateDataString = StatusRecordAction(task, dataString, preferences, null, 1)
                // A retry action is attached only for final statuses.
                val retryTask = if (finalStatus.isFinal()) TaskRecordAction(task, preferences, null, 1)
                else null
                sendUpdate("statusUpdate", task, dataMap,
                    updateDataString, retryTask)
            }
        }
        // Non-final statuses stop here; the task stays in the stored task map.
        if (!finalStatus.isFinal()) {
            return
        }
        if (finalStatus == DownloadStatus.failed) {
            // Work tagged with the task id is canceled and its operation awaited on the IO
            // dispatcher; any error while waiting is logged and not rethrown.
            val operation = WorkManagerHelper.getInstance(context!!).cancelByTag("taskId=" + task.taskId)
            try {
                withContext(Dispatchers.IO, OperationWaitAction(operation, null, 1))
            } catch (e: Throwable) {
                Log.w("BackgroundDownloader", "Could not kill task wih id " + task.taskId + " in operation: " + operation)
            }
        }
        // remove the task from the stored task map
        DownloaderPlugin.lock.write {
            // The read-modify-write of the task map runs under the same write lock as
            // saveStatusMapEntry, so concurrent writers cannot overwrite each other's changes;
            // apply() writes asynchronously.
            val taskMap = TaskStore.loadTaskMap(preferences)
            taskMap.remove(task.taskId)
            val editor = preferences.edit()
            val dataString = JsonHolder.json
                .encodeToString(MapSerializer(String.serializer(), TaskRecord.Companion.serializer()), taskMap)
            editor.putString("com.bbflight.background_downloader.taskMap.v2", dataString)
            editor.apply()
        }
        // The removal time is recorded before the id is sent on the removals channel.
        UpdateQueues.lastRemovalTime = System.currentTimeMillis()
        UpdateQueues.removals.send(task.taskId)
        // Without a completion hook the call ends here; otherwise the notifier receives the final
        // update even when doCallback suppressed the callback.
        if (task.options?.completionHook == null) {
            return
        }
        CompletionNotifier.shared.onTaskFinished(context, finalDownloadTask)
    }


        /**
         * Both instance fields start as null.
         */
        @JvmField
        var primaryInstance: BackgroundTaskHelper? = null
        @JvmField
        var secondaryInstance: BackgroundTaskHelper? = null

        /**
         * One instance per kind; kinds 21 and 29 both read the else-branch flag.
         */
        @JvmField val flagAttribution21 = BackgroundTaskHelper(21)
        @JvmField val flagAttribution23 = BackgroundTaskHelper(23)
        @JvmField val flagAttribution24 = BackgroundTaskHelper(24)
        @JvmField val flagAttribution25 = BackgroundTaskHelper(25)
        @JvmField val flagAttribution26 = BackgroundTaskHelper(26)
        @JvmField val flagAttribution27 = BackgroundTaskHelper(27)
        @JvmField val flagAttribution28 = BackgroundTaskHelper(28)
        @JvmField val flagAttribution29 = BackgroundTaskHelper(29)

        // unlinks the key from the ordered set snapshot, retrying until the swap succeeds
        @JvmStatic
        fun removeKey(key: TrackedObject<*>?) {
            // The loop reloads the shared state, builds a new immutable snapshot and retries when
            // compareAndSet loses to another thread; a missing key leaves updated identical to
            // variant, so the loop ends without a swap.
            var variant: OrderedSetState
            var updated: OrderedSetState
            do {
                val holder = ObserverRegistry.state
                variant = holder.load() as OrderedSetState
                var map = variant.links
                val sub = map.get(key) as Links?
                if (sub == null) {
                    updated = variant
                } else {
                    var leftKey = sub.previous
                    val rightKey = sub.next
                    val root = map.root
                    // The key's hash, or 0 for a null key, locates it in the root node; an emptied
                    // root gives LinkMap.EMPTY, otherwise the size drops by one.
                    val newRoot = root.remove(key?.hashCode() ?: 0, key, 0)
                    if (root !== newRoot) {
                        map = if (newRoot == null) {
                            LinkMap.EMPTY
                        } else {
                            LinkMap(newRoot, map.size - 1)
                        }
                    }
                    // ChainEnd.marker marks the ends of the chain; for A, B, C, removing B gives A
                    // the next link C and C the previous link A.
                    val marker = ChainEnd.marker
                    if (leftKey !== marker) {
                        val leftLinks = map.get(leftKey)!! as Links
                        map = map.put(leftKey, Links(leftLinks.previous, rightKey))
                    }
                    if (rightKey !== marker) {
                        val rightLinks = map.get(rightKey)!! as Links
                        map = map.put(rightKey, Links(leftKey, rightLinks.next))
                    }
                    // If the removed key had no left neighbour it was first, so its right
                    // neighbour becomes first.
                    val first = if (leftKey !== marker) variant.first else rightKey
                    // leftKey is reused as the new last: the old last stays when a right neighbour
                    // exists, otherwise the left neighbour becomes last.
                    if (rightKey !== marker) {
                        leftKey = variant.last
                    }
                    updated = OrderedSetState(first, leftKey, map)
                }
            } while (variant !== updated && !holder.compareAndSet(variant, updated))
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: CodecConfig): MediaCodec {
            // The codec is created by the exact name from codecInfo; an IOException from creation
            // propagates to openCodec.
            val name = config.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun acquireConnection(pool: ConnectionRegistry, address: Endpoint,
                              call: CallTracker,
                              routes: RouteSet?) {
            // The first eligible connection is attached to a call that has none; if the call
            // already has a connection, misuse is reported and the scan stops, and if no
            // connection is eligible the call is left unchanged.
            for (connection in pool.connections as ArrayDeque<PooledConnection>) {
                if (!connection.isEligible(address, routes)) {
                    continue
                }
                if (call.connection == null) {
                    call.connection = connection
                    call.acquired = true
                    // The call is recorded on the connection under its tag, so the connection's
                    // call list counts it.
                    connection.calls.add(CallReference(call, call.callTag))
                    return
                }
                PoolAssertions.reportMisuse()
                break
            }
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun reuseConnection(pool: ConnectionRegistry, address: Endpoint,
                            call: CallTracker): Socket? {
            // Only multiplexed connections other than the call's current one are considered.
            for (connection in pool.connections as ArrayDeque<PooledConnection>) {
                if (!connection.isEligible(address, null) || connection.multiplexer == null ||
                    connection === call.currentConnection()) {
                    continue
                }
                // The call moves only when it has no exchange in progress and its current
                // connection carries just this one call; call.connection must be set, since the
                // cast fails on null.
                if (call.exchange == null &&
                    (call.connection as PooledConnection).calls.size == 1) {
                    val oldReference = (call.connection as PooledConnection).calls[0]
                    // The socket returned from releasing the old connection is handed back to the
                    // caller; null is returned when nothing was moved.
                    val oldSocket = call.releaseConnection(true, false, false)
                    call.connection = connection
                    connection.calls.add(oldReference)
                    return oldSocket
                }
                PoolAssertions.reportMisuse()
                break
            }
            return null
        }

        @JvmStatic
        suspend fun sendUpdate(updateType: String, task: TaskRecord,
                               updateData: Serializable, updateDataString: Function1<*, *>? = null,
                               retryTaskString: TaskRecordAction? = null) {
            // The message is handed to UpdateQueues.updates with send, so this suspends if the
            // queue cannot take it yet.
            UpdateQueues.updates.send(
                UpdateMessage(task, updateType, updateData, updateDataString, retryTaskString))
        }

        @JvmStatic
        suspend fun sendProgress(task: TaskRecord, progress: Double, preferences: SharedPreferences,
                                 expectedFileSize: Long, networkSpeed: Double, timeRemaining: Long) {
            // Tasks set only for status updates get no progress messages.
            if (task.updates != UpdateMode.progress && task.updates != UpdateMode.statusAndProgress)
                return
            // The order is progress, expected file size, network speed, time remaining.
            val dataMap = arrayListOf(progress, expectedFileSize, networkSpeed, timeRemaining)
            sendUpdate(
                "progressUpdate", task, dataMap,
                ProgressUpdateAction(task, progress, expectedFileSize, preferences, null))
        }

        @JvmStatic
        suspend fun resumeTask(continuation: ResumeData,
                               preferences: SharedPreferences) {
            // Stored before sending, so updateTaskStatus can later find this resume data when the
            // task leaves the hold queue.
            DownloaderPlugin.resumeDataMap[continuation.task.taskId] = continuation
            val task = continuation.task
            val taskJsonMap = arrayListOf(continuation.payload, continuation.offset, continuation.extra)
            val resumeTaskString = TaskRecordAction(continuation, preferences, null, 0)
            sendUpdate(
                "resumeData",
                task, taskJsonMap,
                resumeTaskString)
        }

        @JvmStatic
        fun saveStatusMapEntry(prefsName: String, id: String, json: String, preferences:
        SharedPreferences) {
            DownloaderPlugin.lock.write {
                // A missing preference reads as an empty JSON map; malformed stored JSON makes the
                // decode throw, and an existing entry for the same id is overwritten.
                val stored = preferences.getString(prefsName, "{}")!!
                val jsonEngine = JsonHolder.json
                val stringCodec = String.serializer()
                val currentJsonMap = jsonEngine.decodeFromString(MapSerializer(stringCodec, stringCodec), stored)
                        as MutableMap<Any?, Any?>
                currentJsonMap[id] = json
                val editor = preferences.edit()
                editor.putString(prefsName, jsonEngine.encodeToString(MapSerializer(stringCodec, stringCodec), currentJsonMap as Map<String, String>))
                editor.apply()
            }
        }
    }
}
