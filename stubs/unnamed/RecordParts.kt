// Stands in for the record plugin (com.llfbandit.record) as TaskDispatcher (kinds 11, 12) and
// TaskRunnable (kinds 7 to 10) use it: its method call handler (ChannelPlugin), recorder (a34) and
// session (z24), the start's completion (j04), the main-thread poster (xt2), stop reasons, states,
// its device map and its stream events.
package unnamed

import android.media.AudioDeviceInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.sync.Mutex

/** The method call handler: its channel, recorder, recording thread and the start handler h. */
class ChannelPlugin(@JvmField val channel: MethodChannel, @JvmField val recorder: a34, @JvmField val h: Starter) {
    @JvmField val threadHolder = RecorderThread()

    class RecorderThread {
        @JvmField var thread: HandlerThread? = null
    }

    /** Starts a recording with the config and calls done when it has started or failed. */
    fun interface Starter {
        fun g(config: v24, done: j04)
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

/** The record plugin's recorder: its current session, state listener a, the holder c of its channel listener, and its state. */
class a34(@JvmField val c: Holder, @JvmField var session: z24) {
    @JvmField val a = ConfigListener()
    @JvmField var state: y24? = null
    @JvmField var stopped: StopReason? = null

    fun c(session: z24, state: y24) {
        this.state = state
    }

    fun stop(cancel: Boolean, reason: StopReason) {
        stopped = reason
    }

    class Holder(@JvmField var a: Any?)

    class ConfigListener {
        @JvmField var config: AudioConfig? = null

        fun s(config: AudioConfig) {
            this.config = config
        }
    }
}

/** A recording session: its starter a, the last config b and its lock. */
class z24(@JvmField val a: Starter, @JvmField var b: AudioConfig) {
    @JvmField val lock = Mutex()

    fun interface Starter {
        fun start(): AudioConfig
    }
}

/** Reports the end of a start to the channel result: null is success, else the error. */
class j04(@JvmField val result: MethodChannel.Result, listener: ChannelPlugin) : (Exception?) -> Unit {
    override fun invoke(e: Exception?) {
        if (e == null) result.success(null) else ChannelPlugin.reportError(result, e)
    }
}

/** Runs a task on the main thread. */
object xt2 {
    @JvmStatic fun a(task: () -> Any?) {
        Handler(Looper.getMainLooper()).post { task() }
    }
}

enum class y24 { RECORD }

class v24
