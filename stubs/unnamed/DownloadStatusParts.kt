// Stand-ins for the background_downloader plugin's parts around status updates and group resets:
// the task status (final ones end the task), update mode, options and failure; the status update
// record sent to Dart; the update actions; the update and
// removal queues; held tasks and their resume data; the completion notifier (keeps what it is
// told); the stored task map; the wait on a WorkManager operation; the plugin's downloader (its
// task mutex, the running tasks it cancels); WorkManager (works by tag, cancelling them); the
// JobScheduler task tracking and its notifications; the notification canceller (hands on to the
// system's NotificationManager).
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

enum class DownloadStatus {
    enqueued, running, complete, notFound, failed, canceled, waitingToRetry, paused;

    fun isFinal() = this == complete || this == notFound || this == failed || this == canceled
}

enum class UpdateMode { status, progress, statusAndProgress }

@kotlinx.serialization.Serializable
class TaskOptions(val completionHook: String? = null)

enum class FailureKind { general }

@kotlinx.serialization.Serializable
class DownloadFailure(val kind: FailureKind)

@kotlinx.serialization.Serializable
class StatusUpdate(
    val task: TaskRecord,
    val status: DownloadStatus,
    val exception: DownloadFailure?,
    val responseBody: String?,
    val httpResponseCode: Int?,
    val responseHeaders: Map<String, String?>?,
    val mimeType: String?,
    val charSet: String?
) {
    fun toArgumentList() = arrayListOf(status.ordinal, exception?.kind?.name, responseBody, httpResponseCode, responseHeaders, mimeType, charSet)
}

class StatusRecordAction(
    task: TaskRecord, update: Any?, preferences: SharedPreferences,
    completion: Any?, kind: Int
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {}
}

class ProgressUpdateAction(
    task: TaskRecord, progress: Double, expectedFileSize: Long,
    preferences: SharedPreferences, completion: Any?
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {}
}

class TaskRecordAction(
    target: Any, preferences: SharedPreferences, completion: Any?, kind: Int
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {}
}

class UpdateMessage(
    @JvmField val task: TaskRecord, @JvmField val type: String, @JvmField val data: Serializable,
    updateDataString: Function1<*, *>?, retryTask: TaskRecordAction?
)

object UpdateQueues {
    @JvmField var lastRemovalTime = 0L
    @JvmField val updates = Channel<UpdateMessage>(Channel.UNLIMITED)
    @JvmField val removals = Channel<String>(Channel.UNLIMITED)
}

class ResumeData(@JvmField val task: TaskRecord, @JvmField val payload: String, @JvmField val offset: Long, @JvmField val extra: String?)

class HeldTaskInfo(context: Context?, task: TaskRecord, @JvmField val label: String?, resumeData: ResumeData?)

class CompletionNotifier {
    @JvmField val finished = ArrayList<StatusUpdate>()

    fun onTaskFinished(context: Context?, update: StatusUpdate) {
        finished.add(update)
    }

    companion object { @JvmField val shared = CompletionNotifier() }
}

object TaskStore {
    /** The stored task map, by task id. */
    fun loadTaskMap(preferences: SharedPreferences): MutableMap<String, TaskRecord> = JsonHolder.json.decodeFromString(
        MapSerializer(String.serializer(), TaskRecord.serializer()),
        preferences.getString("com.bbflight.background_downloader.taskMap.v2", "{}")!!
    ).toMutableMap()
}

/** Waits for the operation to finish. */
class OperationWaitAction(@JvmField val operation: Future<*>, completion: Any?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = operation.get()
}

class Downloader {
    @JvmField val taskMutex = Mutex()
    /** The running tasks, and those cancelled. */
    @JvmField val running = ArrayList<TaskRecord>()
    @JvmField val canceled = ArrayList<TaskRecord>()

    fun cancelTasksInGroup(context: Context, group: String): Int {
        val inGroup = running.filter { it.group == group }
        running.removeAll(inGroup)
        canceled.addAll(inGroup)
        return inGroup.size
    }

    fun cancelTask(task: TaskRecord) {
        running.remove(task)
        canceled.add(task)
    }
}

class WorkManagerHelper {
    @JvmField val works = ArrayList<WorkEntry>()

    fun getWorkInfosByTag(tag: String) = WorkQuery(CompletableFuture.completedFuture(works.filter { tag in it.tags }))

    fun cancelWorkById(id: UUID) {
        works.filter { it.id == id }.forEach { it.state = WorkState.CANCELLED }
    }

    fun cancelByTag(tag: String): Future<*> {
        works.filter { tag in it.tags }.forEach { it.state = WorkState.CANCELLED }
        return CompletableFuture.completedFuture(null)
    }

    companion object {
        private val instances = HashMap<Context, WorkManagerHelper>()

        fun getInstance(context: Context) = instances.getOrPut(context.applicationContext) { WorkManagerHelper() }
    }
}

class WorkQuery(@JvmField val future: Future<List<WorkEntry>>)

class WorkEntry(@JvmField val id: UUID, @JvmField val tags: Set<String>, @JvmField var state: WorkState)

enum class WorkState(private val finished: Boolean) {
    ENQUEUED(false), CANCELLED(true);

    fun isFinished() = finished
}

class TrackedTask(@JvmField val settings: TaskSettings)

object JobScheduling {
    @JvmField val trackedTasks = HashMap<String, TrackedTask>()

    fun getTrackedTask(taskId: String) = trackedTasks[taskId]

    fun showNotification(context: Context, taskJson: String, settingsJson: String, kind: Int) {
    }
}

class NotificationCanceller(private val context: Context) {
    fun cancel(id: Int, tag: String?) {
        context.getSystemService(NotificationManager::class.java)!!.cancel(tag, id)
    }
}
