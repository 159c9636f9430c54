// Stands in for the Firebase core plugin's parts around FirebaseApiHandler (its generated message
// handler): the message handler and reply interfaces of the engine's message channel, the host API
// and the plugin that implements it, the reply wrapper, the tasks it queues on the plugin's pool
// and posts to the main thread, and a list item of its messages. There is no Firebase here: the
// tasks hold what they were given and do no work.
package unnamed

interface ChannelReply

interface ChannelHandler {
    fun onMessage(message: Any?, reply: ChannelReply)
}

interface FirebaseApi

class PluginApi : FirebaseApi

/** Wraps the channel's reply as the result of the kind's call. */
class ReplyWrapper(@JvmField val reply: ChannelReply, @JvmField val kind: Int)

class StringTask(@JvmField val kind: Int, @JvmField val value: String?, @JvmField val callback: ReplyWrapper, api: PluginApi) : Runnable {
    override fun run() {
    }
}

class BooleanTask(@JvmField val flag: Boolean, @JvmField val callback: ReplyWrapper, api: PluginApi) : Runnable {
    override fun run() {
    }
}

class TimedTask(kind: Int) : Runnable {
    override fun run() {
    }
}

class WatchItem
