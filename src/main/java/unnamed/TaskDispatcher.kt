/*
 * Runs one of fourteen numbered actions or a fallback, chosen by kind, with x, y and z cast to
 * whatever that action needs, so one function type can carry many different captured-argument
 * callbacks. Kinds 0 and 11 swap or update shared composer and recorder state, 5 builds and
 * returns a trace list, 6 hands a per-key queue on to its next task, 13 builds a test store
 * purchase, and the rest forward their arguments to posts, listeners, logs or lookups. Slots not
 * matching the kind fail when invoke casts them.
 */
package unnamed

import android.net.ConnectivityManager
import io.flutter.plugin.common.MethodChannel
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * kind picks the branch in invoke; x, y and z have no fixed type and each branch reinterprets
 * them, and x may be null only for kinds 5 and 7.
 */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val x: Any?,
    @JvmField val y: Any?,
    @JvmField val z: Any?,
) : () -> Any {
    /**
     * Fixes kind 0, the composer scope swap; the last argument is accepted but not stored.
     */
    constructor(host: Composer, entry: ComposerEntry, scope: ComposerScope, unused: a53) : this(0, host, entry, scope)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val host = x as Composer
                val entry = y as ComposerEntry
                val scope = z as ComposerScope
                val context = host.context
                // The entry is read before the outer try, so the outermost finally has the value
                // to put back.
                val previousEntry = context.entry
                try {
                    context.entry = entry
                    val previousScope = host.scope
                    val previousSlots = host.slots
                    val previousState = host.state
                    // Slots and state are nulled before the inner try while scope is set inside
                    // it, yet its finally restores all three together.
                    host.slots = null
                    host.state = null
                    try {
                        host.scope = scope
                        val previousEnabled = context.enabled
                        try {
                            context.enabled = false
                            // always fails; every value changed above is restored on the way out
                            throw NullPointerException()
                        } finally {
                            context.enabled = previousEnabled
                        }
                    } finally {
                        host.scope = previousScope
                        host.slots = previousSlots
                        host.state = previousState
                    }
                } finally {
                    context.entry = previousEntry
                }
            }
            1 -> {
                val syncer = x as EventSyncer
                val callback = y as FlushCallback
                val events = z as List<*>
                val level = LogLevel.VERBOSE
                val handler = Log2.AppLog
                // The message goes out only when the configured level compares at or below
                // VERBOSE.
                if (LogConfig.level.compareTo(level) <= 0) {
                    handler.verbose("[Purchases] - " + level.name, "Legacy event flush: success.")
                }
                EventSyncer.execute(syncer, CallbackTask(14, callback, events))
            }
            2 -> {
                val registered = x as Ref.BooleanRef
                val connectivityManager = y as ConnectivityManager
                val networkCallback = z as ConnectivityManager.NetworkCallback
                // registered is a shared reference, so whoever set it decides the outcome; when it
                // is false nothing is logged or unregistered.
                if (registered.element) {
                    WorkLogger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController unregister callback")
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            }
            3 -> {
                val poster = x as TaskPoster
                val callback = y as Function1<*, *>
                val value = z as bd3?
                poster.post(CallbackTask(24, callback, value))
            }
            4 -> {
                val poster = x as TaskPoster
                val callback = y as Function1<*, *>
                val value = z as oc3?
                poster.post(CallbackTask(23, callback, value))
            }
            5 -> {
                val anchor = x as Anchor?
                val layout = y as SlotEditor
                val source = z as DiagnosticContext
                if (anchor != null) {
                    // Moves the editor by the anchor's distance from the current group, e.g.
                    // anchor at 12 with currentGroup 5 gives advanceBy(7).
                    layout.advanceBy(layout.anchorIndex(anchor) - layout.currentGroup)
                }
                // Entries are collected from currentGroup, so the advance above decides where the
                // trace starts.
                val list = GroupTrace.entries(layout, null, layout.currentGroup, null)
                val last = list.lastOrNull()
                val index = last?.groupIndex
                // index is null when list is empty or its last entry has no group index, and is
                // then passed to parentTrace as null.
                var rest = source.parentTrace(index)
                if (index != null && !rest.isEmpty()) {
                    // the first entry is swapped for one that only carries the index
                    val tail = rest.drop(1)
                    rest = listOf(TraceEntry(null, index)) + tail
                }
                // Example: list [a, b] and rest [p, q] with index 4 yield [a, b, TraceEntry(null,
                // 4), q].
                return list + rest
            }
            6 -> {
                val done = x as AtomicBoolean
                val queues = y as KeyedTaskQueues
                val key = z as String
                // Only the first invoke of this release passes, so calling it twice removes just
                // one task.
                if (done.compareAndSet(false, true)) {
                    var next: Function1<Any?, Any?>? = null
                    // The map lock covers the removal and the peek together; getValue throws if
                    // the key is already gone.
                    synchronized(queues.byKey) {
                        val queue = queues.byKey.getValue(key)
                        // The head is taken to be the task that just finished.
                        queue.removeFirst()
                        if (queue.isEmpty()) {
                            // An emptied queue is dropped so the key no longer appears in byKey.
                            queues.byKey.remove(key)
                        } else {
                            // The new head is read but left in the queue for its own release to
                            // remove; e.g. [A, B] becomes [B] and B runs next.
                            next = queue.first()
                        }
                    }
                    val callback = next
                    if (callback != null) {
                        // the next waiting task gets its own one-shot release
                        val nextDone = AtomicBoolean(false)
                        // Called after leaving the synchronized block, so the next task runs
                        // without holding the lock.
                        callback.invoke(TaskDispatcher(6, nextDone, queues, key))
                    }
                }
            }
            7 -> {
                // A null listener makes this branch do nothing.
                val listener = x as Function2<Any?, Any?, Any?>?
                val transaction = y as StoreTransaction?
                val error = z as TransactionError?
                listener?.invoke(transaction, error)
            }
            8 -> {
                (x as TransactionCallback).onResult(y as StoreTransaction?, z as StoreError?)
            }
            9 -> {
                val client = x as StoreClient
                val id = y as String
                val request = z as StoreRequest
                // Queries by id with a success callback built with tag 19 and an error callback
                // built with tag 1, both holding the client and request.
                client.store.query(id, StoreSuccessCallback(client, request, id, 19), StoreErrorCallback(client, request, 1))
            }
            10 -> {
                val client = x as StoreClient
                val error = y as StoreError?
                val id = z as String?
                client.errorListener.onError(error, id)
            }
            11 -> {
                val recorder = x as Recorder
                val session = y as RecordingSession
                val done = z as StartCompletion
                // A session that is no longer the recorder's current one completes with no error
                // and is never started.
                if (recorder.session != session) {
                    done.invoke(null)
                } else {
                    try {
                        // Any exception from here on stops the recorder and is handed to done
                        // instead of propagating.
                        val started = session.starter.start()
                        val previous = session.config
                        // The listener hears of the start only when the rate, channels or bit rate
                        // changed or the previous value has t set.
                        if (started.channelCount != previous.channelCount || started.bitRate != previous.bitRate || started.sampleRate != previous.sampleRate || session.config.t) {
                            val plugin = recorder.pluginHolder.plugin as ChannelPlugin
                            MainThread.post(TaskRunnable(8, plugin, started))
                        }
                        // The stored config is replaced only after the comparison above has used
                        // the old one.
                        session.config = started
                        recorder.configListener.update(started)
                        recorder.updateState(session, RecordState.RECORD)
                    } catch (e: Exception) {
                        recorder.stop(false, StopReason.STOP)
                        done.invoke(e)
                        // Returning here keeps done from also being called with null below.
                        return Unit
                    }
                    done.invoke(null)
                }
            }
            12 -> {
                val plugin = x as ChannelPlugin
                val config = y as RecordConfig
                val result = z as MethodChannel.Result
                try {
                    // Errors thrown synchronously by start go to reportError; later completion
                    // goes through StartCompletion with the same result.
                    plugin.starter.start(config, StartCompletion(result, plugin))
                } catch (e: Exception) {
                    ChannelPlugin.reportError(result, e)
                }
            }
            13 -> {
                val billing = x as TestStoreBilling
                val product = y as StoreProduct
                val productId = product.id
                val offeringContext = z as PresentedOfferingContext?
                val level = LogLevel.DEBUG
                val handler = Log2.AppLog
                if (LogConfig.level.compareTo(level) <= 0) {
                    Injector.logWithPrefix(
                        level,
                        StringBuilder("[Purchases] - "),
                        handler,
                        "[Test store] Performing test purchase. This purchase won't appear in production.",
                    )
                }
                val time = Date().time
                // Current millis plus a random UUID keeps two test purchases in the same
                // millisecond distinct; the token serves as both order id and purchase token.
                val token = "test_" + time + "_" + UUID.randomUUID()
                val productIds = listOf(productId)
                val type = product.type
                val state = PurchaseState.PURCHASED
                // Only subscription products are marked auto-renewing.
                val autoRenewing: Boolean = product.type == ProductType.SUBS
                val originalJson = JSONObject()
                originalJson.put("orderId", token)
                originalJson.put("productId", productId)
                originalJson.put("purchaseTime", time)
                originalJson.put("purchaseToken", token)
                // The state is stored in the JSON by ordinal, not by name.
                originalJson.put("purchaseState", state.ordinal)
                val purchaseType = PurchaseType.GOOGLE_PURCHASE
                val option = product.defaultOption
                val optionId = option?.id
                val sameOption = product.defaultOption
                val sameOptionId = sameOption?.id
                // The map has one entry only when the product has an option with an id; otherwise
                // an empty map is used.
                val optionIds: Map<*, *> = if (sameOption != null && sameOptionId != null) {
                    Collections.singletonMap(productId, sameOptionId)
                } else {
                    emptyMap<Any?, Any?>()
                }
                val transaction = StoreTransaction(
                    token, productIds, type, time, token, state, autoRenewing, null, originalJson,
                    offeringContext, null, purchaseType, null, optionId, optionIds, null,
                )
                val listener = billing.purchasesUpdatedListener
                // With no listener set, the built transaction is dropped.
                listener?.onPurchasesUpdated(listOf(transaction))
            }
            else -> {
                // Every kind outside 0 to 13, including negatives, lands here.
                val callback = x as LookupCallback
                val holder = y as ValuesHolder
                val key = z as String
                // values is cast to KeyedValues and the callback receives whatever get returns for
                // key.
                callback.invoke((holder.values as KeyedValues).get(key))
            }
        }

        // Every branch except 5 ends with Unit, including the early return in 11.
        return Unit
    }
}
