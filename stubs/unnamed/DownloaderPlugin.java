// Stands in for the background_downloader Flutter plugin: its background method channel, the target
// that taps go to, its contexts, pending, held and WiFi-waiting tasks, and the workers it enqueues.
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloaderPlugin {
    public MethodChannel channel;
    public Object target;
    public Context applicationContext;

    public static Context appContext;
    public static boolean skipResultWait;
    public static final Set<String> pendingTasks = new HashSet<>();
    public static HoldQueue holdingQueue;
    /** Tasks waiting for a WiFi change. */
    public static final Set<TaskRecord> wifiTasks = new HashSet<>();
    /** What enqueueAsDownloadWorker was handed. */
    public static final List<EnqueueRequest> workers = new ArrayList<>();

    public static boolean enqueueAsDownloadWorker(
            Context context, TaskRecord task, String settingsJson, Object resumeData, DownloaderPlugin plugin) {
        return workers.add(new EnqueueRequest(context, task, settingsJson, resumeData, plugin));
    }
}
