/*
 * Stores the repository's task count in the holder, throws if the scope is closed, publishes the
 * transaction id on the scope's context, then optionally posts a completion event.
 */
package unnamed

import kotlinx.coroutines.withContext

private suspend fun collectOnce(
    scope: CollectScope,
    counter: ConfigHolder2,
    repository: TaskRunner,
    transactionId: Any?,
    notifyOnDone: Boolean,
) {
    counter.value = repository.countTask().result()
    if (scope.closed.get()) {
        throw IllegalStateException("This scope has already been closed.")
    }
    withContext(scope.context) {
        scope.publish(transactionId)
    }
    if (notifyOnDone) {
        repository.events.post(CollectEvent(transactionId, transactionId?.hashCode() ?: 0, counter.value))
    }
}
