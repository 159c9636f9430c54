/*
 * Three private suspend extensions on TaskRunner: one only initializes, one waits for the start
 * signal before collecting config changes, and one turns prepare and execute into a TaskResult.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.asFlow

private suspend fun TaskRunner.runLoopKind0() {
    this.initialize()
}

private suspend fun TaskRunner.runLoopKind1() {
    val signal = this.startSignal.source as CompletableDeferred<*>
    signal.await()
    this.config().changes().asFlow().collect(RunnerLambda(1, this))
}

private suspend fun TaskRunner.runLoopKind2(): TaskResult {
    val task = this.resultState
    if (task.current() is CancelledMarker) {
        return task.current() as TaskResult
    }
    // A failure in prepare returns a FailureResult with code -1 instead of executing.
    runCatching {
        this.prepare()
    }.onFailure { e ->
        return FailureResult<Any>(e, -1)
    }
    return this.execute(false) as TaskResult
}
