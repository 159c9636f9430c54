/*
 * Cancels the unfinished tasks of one group in three places and returns how many it cancelled: the
 * in-process downloader, WorkManager work tagged with the group, and, on SDK 34 and later, pending
 * JobScheduler jobs whose extras hold a task in that group. Each task found is added to the
 * canceled ids and its stored status is set to canceled before its work or job is cancelled. All
 * of this runs while the downloader's task mutex is held.
 */
package unnamed

import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.util.Log
import io.flutter.plugin.common.MethodCall
import kotlin.concurrent.withLock

internal suspend fun resetTasksInGroup(
    plugin: DownloaderPlugin,
    call: MethodCall
): Int {
    // The method-call argument must be the group name; any other type makes this cast throw before
    // the mutex is taken.
    val group = call.arguments as String
    var count = 0
    val downloader = DownloaderPlugin.downloader
    // This mutex is held for the whole sweep and is released when it ends, also when it throws.
    downloader?.taskMutex?.lock()
    try {
        if (downloader != null) {
            // The count starts with the number of tasks the downloader itself cancelled for this
            // group.
            count += downloader.cancelTasksInGroup(plugin.applicationContext, group)
        }
        val prefs = PreferencesProvider.of(plugin.applicationContext)
        // The stored task map is read once under the shared read lock, then used to find the task
        // behind each work item by its id.
        val tasks: Map<String, TaskRecord> =
            (DownloaderPlugin.lock.readLock()).withLock { TaskStore.loadTaskMap(prefs) }
        val workManager = WorkManagerHelper.getInstance(plugin.applicationContext)
        val workInfosForTag = workManager.getWorkInfosByTag("BackgroundDownloader")
        // Blocks until WorkManager answers; only work that is not finished and carries the tag
        // group=<group> is kept.
        val workInfos = workInfosForTag.future.get()
            .filter { !it.state.isFinished() && it.tags.contains("group=$group") }
        workInfos.forEach {
            val tag =
                it.tags.firstOrNull { element -> element.startsWith("taskId=") }
            if (tag != null) {
                // Strips the 7-character prefix, so the tag taskId=abc gives abc.
                val taskId = tag.substring(7)
                val task = tasks[taskId]
                if (task != null) {
                    DownloaderPlugin.canceledIds.add(task.taskId)
                    // A work id found in pausedIds gives false; any other id is added to activeIds
                    // and gives true, which decides whether the downloader is asked to cancel the
                    // task.
                    val notRunningOrPaused = it.id.toString()
                        .let {
                            if (DownloaderPlugin.pausedIds.contains(it)) {
                                false
                            } else {
                                DownloaderPlugin.activeIds.add(it)
                                true
                            }
                        }
                    BackgroundTaskHelper.updateTaskStatus(
                        task,
                        DownloadStatus.canceled,
                        prefs,
                        context = plugin.applicationContext
                    )
                    if (notRunningOrPaused) {
                        DownloaderPlugin.downloader?.cancelTask(task)
                    }
                }
            }
            // Runs for every matching work item, even one without a taskId tag or stored task, and
            // each one adds one to the count.
            workManager.cancelWorkById(it.id)
            ++count
        }
        // Pending JobScheduler jobs are only swept on SDK 34 and above.
        if (Build.VERSION.SDK_INT >= 34) {
            val jobScheduler =
                plugin.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val allJobs = jobScheduler.allPendingJobs
            for (jobInfo in allJobs) {
                try {
                    // Jobs whose extras have no Task string are skipped and not counted.
                    val jobInfoTaskJsonString = jobInfo.extras.getString("Task")
                    if (jobInfoTaskJsonString != null) {
                        val task = JsonHolder.json.decodeFromString(TaskRecord.serializer(), jobInfoTaskJsonString)
                        if (task.group == group) {
                            DownloaderPlugin.canceledIds.add(task.taskId)
                            BackgroundTaskHelper.updateTaskStatus(
                                task,
                                DownloadStatus.canceled,
                                prefs,
                                context = plugin.applicationContext
                            )
                            DownloaderPlugin.downloader?.cancelTask(task)
                            val trackedTask = JobScheduling.getTrackedTask(task.taskId)
                            val notificationCanceller = NotificationCanceller(plugin.applicationContext)

                            // A tracked task gets a notification built from its settings;
                            // otherwise the notification whose id is taskId.hashCode() is
                            // cancelled.
                            if (trackedTask != null) {
                                val taskJsonString =
                                    JsonHolder.json.encodeToString(TaskRecord.serializer(), task)
                                val notificationConfigJsonString =
                                    JsonHolder.json.encodeToString(TaskSettings.serializer(), trackedTask.settings)
                                JobScheduling.showNotification(
                                    plugin.applicationContext,
                                    taskJsonString,
                                    notificationConfigJsonString,
                                    5
                                )
                            } else {
                                notificationCanceller.cancel(task.taskId.hashCode(), null)
                            }
                            jobScheduler.cancel(jobInfo.id)
                            ++count
                        }
                    }
                } catch (e: Exception) {
                    // A job whose task fails to decode, or that throws while being handled, is
                    // logged and the loop moves on to the next job.
                    Log.e("BackgroundDownloader", "Error decoding task from JobScheduler: $e")
                }
            }
        }
    } finally {
        DownloaderPlugin.downloader?.taskMutex?.unlock(null)
    }
    Log.v("BackgroundDownloader", "methodReset removed $count unfinished tasks in group $group")
    return count
}
