// Stands in for the background_downloader Flutter plugin: its background method channel, the target
// that taps go to, its contexts, pending, held and WiFi-waiting tasks, and the workers it enqueues; its
// downloader, the lock on the stored task map, the cancelled, paused and active task ids, held tasks'
// labels and resume data, the active listener and the recent cancel posts.
package unnamed;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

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
    public static Downloader downloader;
    /** Guards the stored task map. */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final Set<String> canceledIds = new HashSet<>();
    public static final Set<String> pausedIds = new HashSet<>();
    public static final Set<String> activeIds = new HashSet<>();
    public static final Set<TaskRecord> holdingTasks = new HashSet<>();
    public static final Map<String, String> taskLabels = new HashMap<>();
    public static final Map<String, ResumeData> resumeDataMap = new HashMap<>();
    public static Object activeListener;
    /** When each task's cancel was last posted. */
    public static final Map<String, Long> recentCancelPosts = new HashMap<>();
    /** What enqueueAsDownloadWorker was handed. */
    public static final List<EnqueueRequest> workers = new ArrayList<>();

    public static boolean enqueueAsDownloadWorker(
            Context context, TaskRecord task, String settingsJson, Object resumeData, DownloaderPlugin plugin) {
        return workers.add(new EnqueueRequest(context, task, settingsJson, resumeData, plugin));
    }
}
