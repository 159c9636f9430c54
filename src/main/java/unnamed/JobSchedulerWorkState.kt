/*
 * Keeps the locals of processTasks across suspensions: invokeSuspend stores the result, sets the
 * top bit of labelBits and calls processTasks again with this object, so that it can rebuild its
 * state from these fields.
 */
package unnamed

import android.app.job.JobScheduler
import android.content.Context
import kotlin.jvm.internal.Ref

class JobSchedulerWorkState(
    @JvmField val flow: ReportLogger,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    /**
     * The low bits hold the resume label; invokeSuspend ORs in Int.MIN_VALUE before re-entering
     * processTasks.
     */
    @JvmField var labelBits: Int = 0

    @JvmField var context: Context? = null

    @JvmField var jobScheduler: JobScheduler? = null

    @JvmField var tag: String? = null

    @JvmField var pendingTasks: Map<*, *>? = null

    @JvmField var taskIterator: Iterator<*>? = null

    @JvmField var currentTask: TaskRecord? = null

    @JvmField var lastResult: Any? = null

    @JvmField var wifiRequired: Boolean = false

    @JvmField var taskQueue: WorkManagerHelper? = null

    @JvmField var cancelled: Ref.BooleanRef? = null

    @JvmField var pendingValue: Any? = null
    @JvmField var resultValue: Any? = null
    override fun invokeSuspend(result: Any?): Any? {
        resultValue = result
        labelBits = labelBits or Int.MIN_VALUE
        return flow.processTasks(null, null, null, this)
    }
}
