// Stand-ins for Google Play services' tasks as DispatchAdapter's task kinds take them: Task
// (AsyncOperation), its Continuation (TaskContinuation) reading a result source, OnCompleteListener
// (TaskCompleteListener) and TaskCompletionSource (FailureSink).
package unnamed

import java.util.concurrent.Executor

/** A finished task: success, result or exception; keeps each listener added with its executor. */
class AsyncOperation(val isSuccessful: Boolean, val result: Any?, val exception: Exception?) {
    @JvmField
    val listeners = ArrayList<Pair<Executor, Any?>>()

    /**
     * Only stores the pair; a Play services Task runs an added listener on its executor, at once
     * when already complete.
     */
    fun addListener(executor: Executor, listener: Any?) {
        listeners.add(executor to listener)
    }
}

interface TaskContinuation {
    fun resolve(operation: AsyncOperation?): Any?
}

fun interface ResultSource {
    fun get(): Any?
}

class OperationResult

interface TaskCompleteListener {
    fun onTaskComplete(operation: AsyncOperation?)
}

/** Holds the exception a task was failed with. */
class FailureSink {
    var exception: Exception? = null
}
