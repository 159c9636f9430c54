/*
 * Runs NotificationTapCoroutine on the main dispatcher for up to five attempts, stopping when one
 * reports success. Each attempt passes in a new CompletableDeferred and awaits its Boolean;
 * exceptions are logged and count as failures.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RetryingDownloadJob(
    private val service: DownloaderPlugin,
    private val intentAction: String,
    private val startId: Int
) {
    suspend fun run() {
        var counter = 0
        var success = false
        while (counter < 5 && !success) {
            var cs: CompletableDeferred<Boolean>? = null
            try {
                // Without a target the attempt is skipped, but still waits and counts
                if (service.target != null) {
                    // New for each attempt, since a completed deferred cannot be completed again.
                    cs = CompletableDeferred()
                    val tapCoroutine = NotificationTapCoroutine(service, intentAction, startId, cs, null)
                    withContext(Dispatchers.Main, tapCoroutine as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
                    success = cs.await()
                }
            } catch (ex: Exception) {
                Log.v("BackgroundDownloader", "Exception in handleIntent: $ex")
            }
            if (success) {
                return
            }
            // The delay doubles with each failure: 100, 200, 400, 800, then 1600 ms, and it still
            // runs after the fifth and last attempt.
            val delayMs = 100L shl counter
            delay(delayMs)
            counter += 1
        }
    }
}
