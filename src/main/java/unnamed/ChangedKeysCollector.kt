/*
 * Turns a stream of int-array snapshots into sets of changed key names. The first snapshot reports
 * every key; later ones report only keys whose slot differs from the stored previous snapshot.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ChangedKeysCollector(
    val previousState: Ref.ObjectRef<IntArray?>,
    val collector: FlowCollector<Set<String>>,
    val keys: Array<String>,
    val indices: IntArray
) : FlowCollector<IntArray> {
    override suspend fun emit(value: IntArray) {
        filterChangedKeys(value)
    }

    suspend fun filterChangedKeys(currentState: IntArray) {
        val previous = previousState.element
        if (previous == null) {
            collector.emit(keys.toSet())
        } else {
            val changedKeys = mutableListOf<String>()
            keys.forEachIndexed { i, key ->
                val prevArr = checkNotNull(previousState.element)
                val index = indices[i]
                // Key i is compared at slot indices[i], so indices must have an entry for every
                // key and a valid slot in both arrays.
                if (prevArr[index] != currentState[index]) {
                    changedKeys.add(key)
                }
            }
            // A snapshot with no differing slots emits nothing, but it still replaces the stored
            // state below.
            if (changedKeys.isNotEmpty()) {
                collector.emit(changedKeys.toSet())
            }
        }
        previousState.element = currentState
    }
}
