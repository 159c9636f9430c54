// Stand-ins for the bundled libraries' parts that BackgroundWorkCoroutine's other cases hand to.
// Case 1: androidx DataStore's message actor (ProviderHolder's state, scope, handler and source), its
// message count NetworkHolder and queue TokenSource. Case 2: the worker dispatcher, ListAction kind 9
// (maps the list, each item to itself). Case 3: a config fetcher, its repository (dispatcher, stored
// query results, enabled flag that ListAction kind 7 reads), key, query and result. Cases 5-7:
// background_downloader's worker (Dispatchers.taskInfo, TaskInfo's status updates, WorkerHelper's
// task handler). Case 8: ChannelHolder's items. Case 10: the WiFi-change requests (WifiMonitor,
// TokenFetcher over them, WifiRequest, WatchdogAction awaiting the pending signal). Others: TokenSupplier.
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher

class NetworkHolder {
    @JvmField val activeCount = AtomicInteger()
}

fun interface TokenSource {
    fun receive(continuation: Continuation<Any?>): Any?
}

object WorkerDispatchers {
    lateinit var dispatcher: Lazy<CoroutineDispatcher>
}

class ListAction(@JvmField val target: Any?, completion: Continuation<Any?>?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        if (kind == 7) (target as ConfigRepository).enabled else (target as List<*>).toList()
}

class ConfigRepository(@JvmField val dispatcher: CoroutineContext, @JvmField val enabled: Boolean) {
    @JvmField val stored = HashMap<ConfigKey, QueryResult>()
}

class ConfigFetcher(@JvmField val repository: ConfigRepository) {
    companion object {
        fun toResult(query: QueryResult?): Any? = query?.config
    }
}

enum class ConfigKey { SubscriberDimensions }

class QueryResult(@JvmField val config: Any?)

object Pending

class ConfigQuery(
    @JvmField val repository: ConfigRepository,
    @JvmField val key: ConfigKey,
    completion: Continuation<Any?>?,
    kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = repository.stored[key]
}

class Dispatchers(@JvmField val taskInfo: Any?)

object TaskInfo {
    /** The last status per task id. */
    @JvmField val statuses = HashMap<String, DownloadStatus>()

    fun updateStatus(context: Any?, task: TaskRecord, status: DownloadStatus, continuation: Continuation<Any?>): Any? {
        statuses[task.taskId] = status
        return Unit
    }
}

interface WorkerHelper {
    fun handleTask(context: Context, task: TaskRecord, continuation: Continuation<Any?>): Any?

    fun handleQueuedTask(context: Context, task: TaskRecord?, continuation: Continuation<Any?>): Any?

    companion object {
        lateinit var handler: WorkerHelper
    }
}

class ChannelHolder(@JvmField val items: Any?) {
    companion object {
        fun readAll(holder: ChannelHolder, continuation: Continuation<Any?>): Any? = holder.items
    }
}

object WifiMonitor {
    @JvmField val requests = ArrayList<WifiRequest>()
    @JvmField var pendingSignal: CompletableDeferred<Any?>? = null
}

class TokenFetcher(requests: Iterable<*>) {
    private val iterator = requests.iterator()

    fun hasNext(continuation: Continuation<Any?>): Any? = iterator.hasNext()

    fun next(): Any? = iterator.next()
}

fun interface WifiRequest {
    fun execute(continuation: Continuation<Any?>): Any?
}

class WatchdogAction(@JvmField val signal: CompletableDeferred<Any?>?, completion: Continuation<Any?>?, kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { signal!!.await() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}

fun interface TokenSupplier {
    fun awaitCompletion(continuation: Continuation<Any?>): Any?
}
