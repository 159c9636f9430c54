// Stand-ins for parts of the bundled Google Play services, Firebase and telemetry libraries that
// BridgeAdapter's kinds act on: task success listener, the crash report sender and its pending
// task, the analytics connector (keeps each logged event), the app initializer and its task (run
// by TaskLoopParts' TaskRunner), the HTTP request task and its parts, a flag collector, the advertising id
// client (the host has no Play services: fetching fails until a test sets the info), and the
// remote listener registry (listeners, the keys in its store, the tasks it posts, its status).
package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Pair
import java.net.HttpURLConnection
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

interface SuccessListener {
    fun onSuccess(o: Any?)
}

class ReportSender {
    @JvmField
    val sentFor = ArrayList<FailureListener>()

    fun sendReports(callback: FailureListener, urgent: Boolean) {
        sentFor.add(callback)
    }
}

class PendingReportTask(@JvmField val reportSender: ReportSender, @JvmField val callback: FailureListener)

interface AnalyticsEventReceiver {
    fun onAnalyticsEvent(params: Bundle)
}

interface AnalyticsConnectorApi

class AnalyticsConnectorImpl : AnalyticsConnectorApi {
    @JvmField
    val events = ArrayList<kotlin.Triple<String, String, Bundle>>()

    /**
     * Every event is kept, whereas Firebase's connector drops events whose origin or name it
     * doesn't accept.
     */
    fun logEvent(origin: String, name: String, params: Bundle) {
        events.add(kotlin.Triple(origin, name, params))
    }
}

interface AppInitializer {
    fun initialize(application: Application, listener: InitListener)
}

fun interface InitListener {
    fun onInitialized()
}

class InitTask(private val kind: Int, private val bridge: BridgeAdapter, private val application: Application, private val listener: InitListener) : Runnable {
    override fun run() {
        listener.onInitialized()
    }
}

interface RequestPayload

interface RequestCallback

class ConnectionHelper(kind: Int)

class HttpRequestTask(
    @JvmField val connection: HttpURLConnection,
    method: String,
    body: RequestPayload?,
    @JvmField val callback: RequestCallback,
    helper: ConnectionHelper,
    executor: Executor,
)

class IntFlagCollector(capacity: Int) {
    @JvmField
    val flags = ArrayList<Int>(capacity)

    fun add(flag: Int) {
        flags.add(flag)
    }
}

class AdvertisingInfo(@JvmField val id: String, private val limitAdTracking: Boolean) {
    fun isLimitAdTrackingEnabled() = limitAdTracking
}

class PlayServicesNotAvailableException : Exception()

object AdvertisingIdFetcher {
    @JvmField
    var info: AdvertisingInfo? = null

    @JvmStatic
    fun fetchInfo(context: Context): AdvertisingInfo = info ?: throw PlayServicesNotAvailableException()
}

class RegisteredListener(@JvmField var removed: Boolean) {
    @JvmField
    val events = ArrayList<ErrorInfo>()
}

class KeyStore(@JvmField val entries: Map<String, Any?>) {
    fun snapshot(): KeyStore = this
}

class KeyLookup(registry: ListenerRegistry, entries: Map<String, Any?>, kind: Int)

class ListenerSpec(@JvmField val keys: List<String>)

enum class SyncStatus { NONE }

class ListenerRegistry(@JvmField val store: KeyStore) {
    @JvmField
    val listeners = ArrayList<RegisteredListener>()

    @JvmField
    val posted = ArrayList<Runnable>()

    @JvmField
    var status: SyncStatus? = null

    fun pruneListeners() {
        listeners.removeAll { it.removed }
    }

    fun activeListeners(): List<RegisteredListener> = listeners

    fun notifyListener(listener: RegisteredListener, event: ErrorInfo) {
        listener.events.add(event)
    }

    fun post(task: Runnable) {
        posted.add(task)
    }

    fun updateStatus(status: SyncStatus) {
        this.status = status
    }
}

/** The listeners' update step; the stand-in keeps whether all keys were known. */
class ListenerUpdateTask(
    registry: ListenerRegistry,
    specs: List<*>,
    @JvmField val allKeysKnown: Ref.BooleanRef,
    lookups: Ref.ObjectRef<Pair<KeyLookup, KeyLookup>>,
    kind: Int,
) : Runnable {
    override fun run() {}
}

/** A library configuration and the wrapper that hands it to kind 28. */
class WrappedConfig

class ConfigWrapper(@JvmField val inner: Any?)
