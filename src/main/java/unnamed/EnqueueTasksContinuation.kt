/*
 * Decodes a batch of task records and their per-task settings from a method call, then submits
 * each task. Each task is validated and then either enqueued as a download worker or passed to the
 * holding queue. The caller gets one boolean per task in input order, or an empty list if decoding
 * fails.
 */
package unnamed

import android.util.Log
import io.flutter.plugin.common.MethodCall
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

suspend fun enqueueTasks(
    plugin: DownloaderPlugin,
    call: MethodCall,
): List<Boolean> {
    val taskResults = mutableListOf<Boolean>()
    // The arguments must be a list whose first two entries are strings; any other shape throws
    // here, outside the try block below.
    val tasksJson = call.arguments as List<*>
    val taskRecordsJson = tasksJson[0] as String
    val taskSettingsJson = tasksJson[1] as String
    try {
        val tasks = JsonHolder.json.decodeFromString(
            ListSerializer(TaskRecord.serializer()),
            taskRecordsJson
        )
        val taskSettings = JsonHolder.json.decodeFromString(
            ListSerializer(TaskSettings.serializer().nullable),
            taskSettingsJson
        )

        tasks.forEachIndexed { index, task ->
            DownloaderPlugin.pendingTasks.remove(task.taskId)
            // Settings match tasks by position: a missing or null entry gives a null settings
            // string, so a shorter settings list still works.
            val settingsRecord = taskSettings.getOrNull(index)
            val settingsJson = settingsRecord?.let {
                JsonHolder.json.encodeToString(TaskSettings.serializer(), it)
            }
            // If one task fails, it records false and the loop continues, so the other tasks are
            // still submitted.
            try {
                val success = processTask(plugin, task, settingsJson)
                taskResults.add(success)
            } catch (e: Exception) {
                Log.e("BackgroundDownloader", "Error processing task ${task.taskId}: ${e.message}")
                taskResults.add(false)
            }
        }
    } catch (e: Exception) {
        // Any decode error discards all results, so the caller gets an empty list rather than
        // partial results.
        Log.e("BackgroundDownloader", "Error decoding JSON: ${e.message}")
        return emptyList()
    }

    return taskResults
}

// Validates the task URL, then enqueues the task directly or through the holding queue
private suspend fun processTask(
    plugin: DownloaderPlugin,
    task: TaskRecord,
    settingsJson: String?
): Boolean {
    try {
        // Both calls only validate the URL and their results are discarded; either failure returns
        // false, and the task is not enqueued.
        URL(task.url)
        URLDecoder.decode(task.url, "UTF-8")
    } catch (e: MalformedURLException) {
        Log.i("BackgroundDownloader", "MalformedURLException for taskId ${task.taskId}")
        return false
    } catch (e: IllegalArgumentException) {
        Log.i("BackgroundDownloader", "Could not url-decode url for taskId ${task.taskId}")
        return false
    }
    // With no holding queue, the result is whatever the direct worker enqueue reports.
    if (DownloaderPlugin.holdingQueue == null) {
        return DownloaderPlugin.enqueueAsDownloadWorker(
            plugin.applicationContext,
            task,
            settingsJson,
            null,
            plugin
        )
    } else {
        Log.i("BackgroundDownloader", "Enqueueing task with id ${task.taskId} to the HoldingQueue")
        DownloaderPlugin.holdingQueue?.enqueue(
            EnqueueRequest(
                plugin.applicationContext,
                task,
                settingsJson,
                null,
                plugin
            )
        )
        val prefs = PreferencesProvider.of(plugin.applicationContext)
        // Report the task as enqueued
        BackgroundTaskHelper.updateTaskStatus(
            task,
            DownloadStatus.enqueued,
            prefs,
            null,
            null,
            null,
            null,
            null,
            null,
            plugin.applicationContext
        )
        // Here true means the task was handed to the holding queue and marked enqueued, not that a
        // worker has started.
        return true
    }
}
