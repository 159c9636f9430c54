// Stands in for the record plugin (com.llfbandit.record) as TaskDispatcher (kinds 11, 12) and
// TaskRunnable (kinds 7 to 10) use it: its method call handler (ChannelPlugin), recorder and session,
// the start's completion, the main-thread poster, stop reasons, states, its device map and its stream
// events.
package unnamed

import android.media.AudioDeviceInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.sync.Mutex

/** The method call handler: its channel, recorder, recording thread and the start handler. */
class ChannelPlugin(@JvmField val channel: MethodChannel, @JvmField val recorder: Recorder, @JvmField val starter: Starter) {
    @JvmField val threadHolder = RecorderThread()

    class RecorderThread {
        @JvmField var thread: HandlerThread? = null
    }

    /** Starts a recording with the config and calls done when it has started or failed. */
    fun interface Starter {
        fun start(config: RecordConfig, done: StartCompletion)
    }

    companion object {
        /** Answers the call with the exception's class name and message. */
        @JvmStatic fun reportError(result: MethodChannel.Result, e: Exception) = result.error(e.javaClass.simpleName, e.message, null)
    }
}

enum class StopReason { STOP }

class AudioEvent(@JvmField val value: Any?)

object AudioDevices {
    /** The device as the Dart side's input device: its id and label. */
    @JvmStatic fun toMap(device: AudioDeviceInfo): Map<String, Any?> = mapOf("id" to device.id.toString(), "label" to device.productName.toString())
}

/** The record plugin's recorder: its current session, config listener, the holder of its channel plugin, and its state. */
class Recorder(@JvmField val pluginHolder: Holder, @JvmField var session: RecordingSession) {
    @JvmField val configListener = ConfigListener()
    @JvmField var state: RecordState? = null
    @JvmField var stopped: StopReason? = null

    fun updateState(session: RecordingSession, state: RecordState) {
        this.state = state
    }

    fun stop(cancel: Boolean, reason: StopReason) {
        stopped = reason
    }

    class Holder(@JvmField var plugin: Any?)

    class ConfigListener {
        @JvmField var config: AudioConfig? = null

        fun update(config: AudioConfig) {
            this.config = config
        }
    }
}

/** A recording session: its starter, the last config and its lock. */
class RecordingSession(@JvmField val starter: Starter, @JvmField var config: AudioConfig) {
    @JvmField val lock = Mutex()

    fun interface Starter {
        fun start(): AudioConfig
    }
}

/** Reports the end of a start to the channel result: null is success, else the error. */
class StartCompletion(@JvmField val result: MethodChannel.Result, plugin: ChannelPlugin) : (Exception?) -> Unit {
    override fun invoke(e: Exception?) {
        if (e == null) result.success(null) else ChannelPlugin.reportError(result, e)
    }
}

/** Runs a task on the main thread. */
object MainThread {
    @JvmStatic fun post(task: () -> Any?) {
        Handler(Looper.getMainLooper()).post { task() }
    }
}

enum class RecordState { RECORD }

class RecordConfig
