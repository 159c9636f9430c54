package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class UpdateDataHelper<T>(
    @JvmField val updateLock: Mutex,
    @JvmField val initializationComplete: Ref.BooleanRef,
    @JvmField val currentData: Ref.ObjectRef<T>,
    @JvmField val dataStore: DataStoreImpl<T>,
) {
    suspend fun updateData(transform: suspend (T) -> T): T {
        // updateLock.lock() is paired with unlock(null) in finally, even when the check or transform
        // throws.
        updateLock.lock()
        try {
            check(!initializationComplete.element) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val currentValue = currentData.element
            val newData = transform.invoke(currentValue)
            // The new value is written to the data store only when it differs by equals.
            if (newData != currentData.element) {
                dataStore.writeData(newData, false)
                currentData.element = newData
            }
            return currentData.element
        } finally {
            updateLock.unlock(null)
        }
    }
}
