// Stand-ins for the background_downloader plugin's parts that its bundled code calls: the task and
// settings records, its Json, requests to the background channel, the channel lookup by callback
// handle, preferences, status updates, the holding queue and the suspend functions that the
// continuations re-enter.
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class TaskRecord(val taskId: String, val url: String, val handle: Long)

@Serializable
class TaskSettings

object JsonHolder {
    @JvmField val json: Json = Json
}

enum class WorkResult { enqueued, running }

class TaskRequest(
    val record: TaskRecord,
    val arguments: Any?,
    val method: String,
    val onSuccess: (() -> Unit)?,
    val onFailure: (() -> Unit)?
)

class ReportLogger {
    companion object {
        /** The background channels, by callback handle. */
        @JvmField val channels = HashMap<Long, MethodChannel>()

        fun channelFor(context: Context?, extra: Any?, handle: Long, kind: Int): MethodChannel? = channels[handle]
    }
}

object PreferencesProvider {
    fun of(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

object StatusUpdater {
    /** The last status reported, by task id. */
    @JvmField val statuses = HashMap<String, WorkResult>()

    fun updateTaskStatus(
        task: TaskRecord, status: WorkResult, prefs: SharedPreferences, failure: Any?, responseBody: String?,
        map: Any?, statusCode: Int?, mimeType: String?, charSet: String?, context: Context?
    ) {
        statuses[task.taskId] = status
    }
}

class EnqueueRequest(
    @JvmField val context: Context?,
    @JvmField val task: TaskRecord,
    @JvmField val settingsJson: String?,
    @JvmField val resumeData: Any?,
    @JvmField val plugin: DownloaderPlugin
)

class HoldQueue {
    @JvmField val requests = ArrayList<EnqueueRequest>()

    fun enqueue(request: EnqueueRequest) {
        requests.add(request)
    }
}

fun interface FileDownloader {
    fun download(arg: Any?, continuation: DownloadContinuation): Any?
}

fun interface HttpFetcher {
    fun fetch(arg: Any?, continuation: HttpFetchContinuation): Any?
}
