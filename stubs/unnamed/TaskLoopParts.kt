// Stand-ins for the bundled library parts that the task loops (TaskLoopCoroutine), collectOnce
// (CollectOnceLambda) and BridgeAdapter's init task work on: the task runner (runs submitted tasks
// on its executor) and what it holds (start signal, config changes, result state, task count, event
// queue), the collector lambda (hands each value to the runner), the task results, the collect
// scope (keeps what it publishes), its event and the counter holder.
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class TaskRunner(@JvmField val executor: Executor) {
    @JvmField var initialized = false
    @JvmField val startSignal = StartSignal()
    @JvmField var changes: List<Any?> = emptyList()
    /** The values the collector handed on. */
    @JvmField val collected = ArrayList<Any?>()
    @JvmField val resultState = ResultState()
    /** What prepare throws, if set. */
    @JvmField var prepareFailure: Throwable? = null
    /** The result execute gives, and the flag each call was handed. */
    @JvmField var executeResult: Any? = null
    @JvmField val executed = ArrayList<Boolean>()
    @JvmField var count = 0
    @JvmField val events = EventQueue()

    fun initialize() {
        initialized = true
    }

    fun config() = RunnerConfig(changes)

    fun prepare() {
        prepareFailure?.let { throw it }
    }

    fun execute(flag: Boolean): Any? {
        executed.add(flag)
        return executeResult
    }

    fun countTask() = TaskCount(count)

    companion object {
        @JvmStatic
        fun submit(runner: TaskRunner, task: Runnable) {
            runner.executor.execute(task)
        }
    }
}

class StartSignal { @JvmField var source: Any? = null }

class RunnerConfig(private val values: List<Any?>) { fun changes(): Iterable<Any?> = values }

class ResultState { @JvmField var value: Any? = null; fun current() = value }

class TaskCount(private val count: Int) { fun result() = count }

class EventQueue {
    @JvmField val posted = ArrayList<Any?>()
    fun post(event: Any?) {
        posted.add(event)
    }
}

class RunnerLambda(kind: Int, @JvmField val runner: TaskRunner) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        runner.collected.add(value)
    }
}

open class TaskResult

class CancelledMarker : TaskResult()

class FailureResult<T>(@JvmField val error: Throwable, @JvmField val code: Int) : TaskResult()

class CollectScope(@JvmField val context: CoroutineContext = EmptyCoroutineContext) {
    @JvmField val closed = AtomicBoolean()
    @JvmField val published = ArrayList<Any?>()
    fun publish(transactionId: Any?) {
        published.add(transactionId)
    }
}

data class CollectEvent(val transactionId: Any?, val hash: Int, val count: Int)

class ConfigHolder2 { @JvmField var value = 0 }
