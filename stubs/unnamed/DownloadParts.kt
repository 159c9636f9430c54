// Stand-ins for the background_downloader plugin's parts that its bundled code calls: the task and
// settings records, its Json, requests to the background channel, the channel lookup by callback
// handle and the task processing that JobSchedulerWorkState re-enters, preferences, the holding
// queue (with the held tasks handed back to it) and the suspend functions that the continuations
// re-enter.
package unnamed

import android.app.job.JobScheduler
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
class TaskRecord(
    val taskId: String,
    val url: String,
    val handle: Long,
    val group: String = "",
    val updates: UpdateMode = UpdateMode.status,
    val retriesLeft: Int = 0,
    val options: TaskOptions? = null
)

/** A task's settings, kept as the JSON object that they were sent as. */
@Serializable(with = TaskSettingsSerializer::class)
class TaskSettings(val settings: JsonObject)

object TaskSettingsSerializer : KSerializer<TaskSettings> {
    override val descriptor = JsonObject.serializer().descriptor

    override fun serialize(encoder: Encoder, value: TaskSettings) = JsonObject.serializer().serialize(encoder, value.settings)

    override fun deserialize(decoder: Decoder) = TaskSettings(JsonObject.serializer().deserialize(decoder))
}

object JsonHolder {
    /** Tasks carry more fields than TaskRecord names. */
    @JvmField val json: Json = Json { ignoreUnknownKeys = true }
}

class TaskRequest(
    val record: TaskRecord,
    val arguments: Any?,
    val method: String,
    val onSuccess: (() -> Unit)?,
    val onFailure: (() -> Unit)?
)

class ReportLogger {
    /** The saved states that processTasks was re-entered with. */
    @JvmField val resumed = ArrayList<JobSchedulerWorkState>()

    fun processTasks(context: Context?, jobScheduler: JobScheduler?, tag: String?, continuation: JobSchedulerWorkState): Any? {
        resumed.add(continuation)
        return null
    }

    companion object {
        /** The background channels, by callback handle. */
        @JvmField val channels = HashMap<Long, MethodChannel>()

        fun channelFor(context: Context?, extra: Any?, handle: Long, kind: Int): MethodChannel? = channels[handle]
    }
}

object PreferencesProvider {
    fun of(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

class EnqueueRequest(
    context: Context?,
    @JvmField val task: TaskRecord,
    @JvmField val settingsJson: String?,
    resumeData: Any?,
    plugin: DownloaderPlugin
)

class HoldQueue {
    @JvmField val requests = ArrayList<EnqueueRequest>()

    fun enqueue(request: EnqueueRequest) {
        requests.add(request)
    }

    companion object {
        /** The held tasks handed back, and null each time none is held any more. */
        @JvmField val processed = ArrayList<HeldTaskInfo?>()

        fun process(info: HeldTaskInfo?) {
            processed.add(info)
        }
    }
}

fun interface FileDownloader {
    fun download(arg: Any?, continuation: DownloadContinuation): Any?
}

fun interface HttpFetcher {
    fun fetch(arg: Any?, continuation: HttpFetchContinuation): Any?
}
