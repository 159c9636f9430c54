// Stands in for the library parts that TaskRunnable's kinds call: RevenueCat's purchase callback
// (ListenerUpdate), an in-app messaging manager (IamManager), WorkManager's logger, tags and shared
// network callback registry, a sealed serializer's descriptor parts, a plugin's message sender, and
// a sign-in plugin's results, responder, error mapping and future callbacks.
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.util.Log
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

fun interface ListenerUpdate {
    fun notifyError(error: ErrorInfo, userCancelled: Boolean)
}

/** Its state, a one-shot start flag, and the actions posted to it. */
class IamManager {
    @JvmField val config = Config()
    @JvmField val started = AtomicBoolean()
    @JvmField val posted = ArrayList<ActionFunction>()

    fun post(action: ActionFunction) {
        posted.add(action)
    }

    class Config {
        @JvmField val state = State()
    }

    class State {
        @JvmField var closed = false
    }
}

/** WorkManager's logger. */
open class WorkLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val logger = WorkLogger()

        @JvmStatic fun get() = logger
    }
}

object ConstraintTags {
    const val TAG = "NetworkRequestConstraintController"
}

/** WorkManager's shared network callback: the requests listening, and what it registered. */
object ConstraintRegistry {
    @JvmField val lock = Any()
    @JvmField val requests = ArrayList<ActionFunction>()
    @JvmField val sharedCallback = ConnectivityManager.NetworkCallback()
    @JvmField var activeNetwork: Network? = null
    @JvmField var activeRequest: NetworkRequest? = null
    @JvmField var isRegistered = false
}

/** A sealed serializer: the named descriptors of its elements. */
class SerializerSource(@JvmField val elements: List<Pair<String, SerialDescriptor>>)

/** Adds the source's elements to the descriptor being built. */
class DescriptorInitializer(@JvmField val source: SerializerSource, kind: Int) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        for ((name, descriptor) in source.elements) builder.element(name, descriptor)
    }
}

class OutgoingMessage

fun interface Sender {
    fun send(message: OutgoingMessage)
}

interface AuthResult

class AuthSuccess(@JvmField val value: CompletableFuture<*>) : AuthResult

class AuthFailure(@JvmField val error: Throwable) : AuthResult

class AuthEmailResult(@JvmField val obfuscatedEmail: String?) : AuthResult

enum class AuthStatus : AuthResult { CANCELED, COMPLETED }

class AuthHandler(@JvmField val responder: Responder) {
    fun interface Responder {
        fun reply(values: Map<String, Any?>)
    }
}

object ResultNames {
    /** A status by its name, any other result by its class's. */
    @JvmStatic fun nameOf(result: AuthResult): String = if (result is AuthStatus) result.name else result.javaClass.simpleName
}

class ErrorFormat {
    fun fieldsOf(error: Throwable): Map<String, Any?> = linkedMapOf("type" to error.javaClass.simpleName, "message" to error.message)

    companion object {
        @JvmField val instance = ErrorFormat()
    }
}

object ErrorMapper {
    @JvmStatic fun map(error: Throwable, format: ErrorFormat) = format.fieldsOf(error)
}

object FutureCallbacks {
    /** Calls back with the future's value or failure once it completes. */
    @JvmStatic fun listen(future: CompletableFuture<*>, callback: CallbackFunction) {
        future.whenComplete { value, error -> callback.invoke(error ?: value) }
    }
}

/** A merged callback chosen by kind; calling it has no effect here. */
class CallbackFunction(kind: Int, first: Any?, second: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }
}
