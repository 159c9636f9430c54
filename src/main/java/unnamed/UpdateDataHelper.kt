package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class UpdateDataHelper<T>(
    @JvmField val store: Mutex,
    @JvmField val initializationComplete: Ref.BooleanRef,
    @JvmField val currentData: Ref.ObjectRef<T>,
    @JvmField val transform: bx0<T>,
) {
    suspend fun updateData(transform: suspend (T) -> T): T {
        // store.lock() is paired with store.unlock(null) in finally, even when the check or transform
        // throws.
        store.lock()
        try {
            check(!initializationComplete.element) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val currentValue = currentData.element
            val newData = transform.invoke(currentValue)
            // The new value is written and passed to transform only when it differs by equals.
            if (newData != currentData.element) {
                this.transform.j(newData, false)
                currentData.element = newData
            }
            return currentData.element
        } finally {
            store.unlock(null)
        }
    }
}
