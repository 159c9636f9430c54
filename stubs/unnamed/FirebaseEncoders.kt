// Stand-ins for Firebase's encoder parts: field keys, the context that holds the written fields,
// the session event and process details that the encoders write, and the binding keys and
// factory that the fallback encoders register.
package unnamed

class FieldKey(@JvmField val name: String) {
    companion object { @JvmStatic fun of(name: String) = FieldKey(name) }
}

class EncoderContext {
    @JvmField val fields = LinkedHashMap<String, Any?>()
    fun add(key: FieldKey, value: Any?) { fields[key.name] = value }
    fun addInt(key: FieldKey, value: Int) { fields[key.name] = value }
    fun addBoolean(key: FieldKey, value: Boolean) { fields[key.name] = value }
}

enum class SessionEventType { SESSION_START }

class SessionEvent(@JvmField val sessionData: Any?, @JvmField val applicationInfo: AppInfo?)

abstract class ProcessDetails

class ProcessDetailsImpl(
    @JvmField val processName: String?, @JvmField val pid: Int, @JvmField val importance: Int,
    @JvmField val defaultProcess: Boolean,
) : ProcessDetails()

class ServiceType

class DeclaredException : Exception()

class Factory(kind: Int)
