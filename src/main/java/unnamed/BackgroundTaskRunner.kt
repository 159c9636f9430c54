/*
 * Posts a task record to a background method channel and runs one of the request's two callbacks
 * depending on the outcome. The argument list and channel are built first. Any exception, whether
 * there or during the post, is logged and stored as a false result in the shared deferred. Only a
 * true value from that deferred leads to onSuccess.
 */
package unnamed

import android.util.Log
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred

public class BackgroundTaskRunner(
    public val request: TaskRequest,
    public val resultHolder: CompletableDeferred<Boolean>
) {
    public suspend operator fun invoke() {
        var failure: Exception? = null
        var args: ArrayList<Any?>? = null
        var channel: MethodChannel? = null

        try {
            args = arrayListOf<Any?>(JsonHolder.json.encodeToString(TaskRecord.serializer(), request.record))
            val extra = request.arguments
            // A list argument is spread into the call's arguments after the JSON record; any other
            // value, null included, is appended as one element.
            if (extra is ArrayList<*>) {
                args.addAll(extra)
            } else {
                args.add(extra)
            }
            channel = ReportLogger.channelFor(DownloaderPlugin.appContext, null, request.record.handle, 1)
        } catch (e: Exception) {
            failure = e
        }

        if (failure == null) {
            val method = request.method
            try {
                if (channel != null) {
                    channel.invokeMethod(method, args, ChannelResultCallback(resultHolder))
                } else {
                    Log.i("TaskRunner", "Could not post " + method + " to background channel")
                    resultHolder.complete(false)
                }
            } catch (e: Exception) {
                failure = e
            }
        }

        if (failure != null) {
            Log.w(
                "TaskRunner",
                "Exception trying to post " + request.method + " to background channel: " + failure.message
            )
            if (!resultHolder.isCompleted) {
                resultHolder.complete(false)
            }
        }

        // When skipResultWait is set, the deferred is never awaited and onFailure runs whatever
        // the post's outcome.
        if (!DownloaderPlugin.skipResultWait && resultHolder.await()) {
            request.onSuccess?.invoke()
            return
        }

        request.onFailure?.invoke()
    }
}
