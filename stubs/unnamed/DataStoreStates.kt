// Stand-ins for androidx DataStore's in-memory cache states (uninitialized, read failed, data with
// its version, final, and the invalid one) and kotlinx.coroutines' internal null marker.
package unnamed

abstract class ResultWrapper(@JvmField val version: Int)

class UninitializedState private constructor() : ResultWrapper(0) {
    companion object {
        @JvmField
        val INSTANCE = UninitializedState()
    }
}

class ReadFailedState(version: Int) : ResultWrapper(version)

class DataValueState(version: Int) : ResultWrapper(version)

class FinalState(version: Int) : ResultWrapper(version)

class InvalidCacheState(version: Int) : ResultWrapper(version)

class NullMarker

object AtomicNulls {
    @JvmField
    val NULL_MARKER = NullMarker()
}
