// Stand-ins for the bundled libraries' parts that BackgroundTask's kinds hand their work to; each
// holds what it is handed. Kind 0: a provider's notify-once step. Kind 1: Google's data transport
// (event request, backend encoders, send runnable). Kind 2: Firebase Analytics' measurement client.
// Kinds 3 and 4: Firebase Crashlytics' core, its task queue and tasks. Kinds 5 and 7: the record
// plugin's error holders (their logger is the event sink). Kind 6: a dispatcher. Kind 8: WorkManager's
// schedulers. Kind 9: a key store (ProductSyncer holds it).
package unnamed

import android.content.Context
import java.util.concurrent.Executor
import java.util.logging.Logger
import kotlin.jvm.internal.Ref

class Feed

class ProviderHolder {
    /** DataStore's message actor (BackgroundWorkCoroutine case 1): its count holder, scope, handler and queue. */
    @JvmField var state: Any? = null
    @JvmField var scope: Any? = null
    @JvmField var handler: Any? = null
    @JvmField var source: Any? = null

    companion object {
        /** Hands the feed to the callback the first time only. */
        fun notifyUpdate(notified: Ref.BooleanRef, holder: ProviderHolder, feed: Ref.ObjectRef<Feed>, callback: ConfigurableCallback) {
            if (!notified.element) {
                notified.element = true
                callback.invoke(feed.element)
            }
        }
    }
}

class EventRequest(@JvmField val backends: Map<String, Any>, @JvmField val executor: Executor) {
    companion object {
        @JvmField val logger: Logger = Logger.getLogger("EventRequest")
    }
}

fun interface BackendEncoder {
    fun encode(event: FirebaseIcs40xAttributionInputStream): Any?
}

class ResultListener(@JvmField val backendName: String) {
    /** What was sent through this backend. */
    @JvmField val sent = ArrayList<Any?>()
}

fun interface EncodedEvent {
    fun complete(error: Exception?)
}

class FirebaseIcs40xAttributionInputStream

/** Sends the encoded event through the backend. */
class ScheduledRunnable(
    kind: Int,
    request: EventRequest,
    @JvmField val backend: ResultListener,
    @JvmField val event: Any?
) : Runnable {
    override fun run() {
        backend.sent.add(event)
    }
}

class AnalyticsHolder {
    @JvmField val analytics = Measurement()

    class Measurement {
        @JvmField val client = Client()
    }

    class Client {
        @JvmField val submitted = ArrayList<LogEventTask>()

        fun submit(task: LogEventTask) {
            submitted.add(task)
        }
    }
}

class LogEventTask(
    client: AnalyticsHolder.Client,
    extra: Any?,
    @JvmField val name: String,
    @JvmField val userId: String,
    @JvmField val flag: Boolean
)

interface VoidCallback {
    fun complete(value: Any?)

    fun fail(e: Exception)
}

class CrashHolder(@JvmField val core: Core) {
    class Core(@JvmField val startTimeMillis: Long) {
        @JvmField val handler = Worker()
    }

    class Worker {
        @JvmField val queue = TaskQueue()
    }

    class TaskQueue {
        @JvmField val tasks = ArrayList<Any>()

        fun enqueue(task: Any) {
            tasks.add(task)
        }

        fun enqueueLater(task: Any) {
            tasks.add(task)
        }
    }

    companion object {
        lateinit var instance: CrashHolder

        fun get(): CrashHolder = instance
    }
}

class SetStringTask(core: CrashHolder.Core, @JvmField val key: String, @JvmField val value: String, kind: Int)

class RecordTimeTask(core: CrashHolder.Core, @JvmField val elapsedMillis: Long, @JvmField val reason: String)

class RecordExceptionTask(core: CrashHolder.Core, @JvmField val thrown: Throwable, kind: Int)

typealias ReportCallback = (Result<Unit>) -> Unit

class ReportTask(@JvmField val context: Context, @JvmField val listener: Function1<String, Unit>?) {
    companion object {
        fun fail(callback: ReportCallback, e: Exception) {
            callback(Result.failure(e))
        }
    }
}

class ErrorReport(
    @JvmField val message: String,
    @JvmField val thrown: Any?,
    @JvmField val reason: String,
    @JvmField val fatal: Boolean,
    @JvmField val buildId: String,
    @JvmField val buildIds: List<Any?>,
    @JvmField val stackFrames: List<Frame>
) {
    class Frame(
        @JvmField val className: String?,
        @JvmField val methodName: String?,
        @JvmField val fileName: String?,
        @JvmField val lineNumber: Long
    )
}

object BuildIdReader {
    /** The build id that the context's app carries, if any. */
    @JvmField var buildId: String? = null

    fun read(context: Context): String? = buildId
}

object ExceptionReporter {
    @JvmField val reported = ArrayList<Throwable>()

    fun report(thrown: Throwable) {
        reported.add(thrown)
    }
}

class ErrorLogHolder(@JvmField val logger: ResultCallback2)

class SecondaryErrorLogger(@JvmField val logger: ResultCallback2)

class DispatchHolder(@JvmField val target: Any?)

class Request

class Response

fun interface Dispatcher {
    fun dispatch(target: Any?, request: Request, response: Response)
}

fun interface Schedulable {
    fun getWorkSpec(id: String): Any?
}

class WorkHolder(@JvmField val id: String)

class Processor

object WorkSchedules {
    /** Each cleanup's processor, database and schedulers. */
    @JvmField val cleanups = ArrayList<List<Any>>()

    fun cleanup(processor: Processor, database: androidx.work.impl.WorkDatabase, schedulers: List<Schedulable>) {
        cleanups.add(listOf(processor, database, schedulers))
    }
}

class ProductStore {
    @JvmField val strings = HashMap<String, String>()
    @JvmField val maps = HashMap<String, Map<String?, Any?>?>()
    @JvmField val lists = HashMap<String, List<String>>()

    fun putString(name: String, value: String) {
        strings[name] = value
    }

    fun putMap(name: String, map: Map<String?, Any?>?, flag: Boolean) {
        maps[name] = map
    }

    fun putList(name: String, list: List<String>) {
        lists[name] = list
    }
}
