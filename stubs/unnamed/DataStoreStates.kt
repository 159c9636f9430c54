// Stand-ins for androidx DataStore's in-memory cache states (uninitialized, read failed with its
// exception, data with its value, each with its version, final, and the invalid one), its preferences
// (asMap) and kotlinx.coroutines' internal null marker.
package unnamed

abstract class ResultWrapper(@JvmField val version: Int)

class UninitializedState private constructor() : ResultWrapper(0) {
    companion object {
        @JvmField
        val INSTANCE = UninitializedState()
    }
}

class ReadFailedState(version: Int, @JvmField val throwable: Throwable) : ResultWrapper(version)

class DataValueState(version: Int, @JvmField val value: Any? = null) : ResultWrapper(version)

class FinalState(version: Int) : ResultWrapper(version)

class InvalidCacheState(version: Int) : ResultWrapper(version)

class PreferencesState(@JvmField val map: Map<Any?, Any?>) {
    fun asMap(): Map<Any?, Any?> = map
}

class NullMarker

object AtomicNulls {
    @JvmField
    val NULL_MARKER = NullMarker()
}
