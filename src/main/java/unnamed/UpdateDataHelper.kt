package unnamed

import kotlin.jvm.internal.Ref

class UpdateDataHelper<T>(
    @JvmField val store: a73<T>,
    @JvmField val initializationComplete: Ref.BooleanRef,
    @JvmField val currentData: Ref.ObjectRef<T>,
    @JvmField val transform: bx0<T>,
) {
    suspend fun updateData(transform: wv0<T>): T {
        // store.a() is paired with store.m(null) in finally, even when the check or transform
        // throws.
        store.a()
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
            store.m(null)
        }
    }
}
