/*
 * Wraps a flow collector and transforms each value before passing it on. Case 0 unwraps data
 * states and rethrows read failures, and any other case emits the key set of a preferences state.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DataStoreEmitter(val delegate: FlowCollector<Any?>, val caseIndex: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        when (caseIndex) {
            0 -> {
                val value = value as ResultWrapper
                // Only data states are forwarded; read failures are rethrown
                when (value) {
                    is ReadFailedState -> { throw value.throwable }
                    is DataValueState -> { delegate.emit(value.value) }
                    is FinalState, is UninitializedState, is InvalidCacheState -> {
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
            }
            else -> {
                // Only the keys are forwarded; the stored values are dropped.
                val value = value as PreferencesState
                delegate.emit(value.asMap().keys)
            }
        }
    }
}
