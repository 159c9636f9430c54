// Stands in for the flutter_tts plugin: its utterance bookkeeping, and what it does and sends to
// the Dart side, kept in order in log.
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

public class TtsController {
    public final HashMap speakRequests = new HashMap();
    public final HashMap synthJobs = new HashMap();
    public final HashMap synthFiles = new HashMap();
    /** Utterance ids still queued. */
    public final List<String> queue = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public Executor fileExecutor;
    public Handler handler;
    public int sessionId;
    public String currentUtteranceId;
    public boolean paused;
    public int progressOffset;

    public static void handleError(TtsController tts, String utteranceId, String message) {
        tts.log.add("error " + utteranceId + " " + message);
    }

    public static void finishSpeech(SpeakRequest request, int status) {
        request.status = status;
    }

    public static Object textEvent(String text) {
        return text;
    }

    public void invokeEvent(String method, Object arguments) {
        log.add(method + " " + arguments);
    }

    /** Takes the id off the queue; true when the queue is then empty. */
    public boolean dequeue(String utteranceId) {
        queue.remove(utteranceId);
        return queue.isEmpty();
    }

    public void clearUtterance(String utteranceId) {
        log.add("clear " + utteranceId);
    }

    public void releaseUtterance(String utteranceId) {
        log.add("release " + utteranceId);
    }

    public void onQueueEmpty() {
        log.add("queue empty");
    }

    /** Closes the file of a synthesis; answers whether it is complete. */
    public boolean closeSynthFile(String utteranceId, boolean complete) {
        synthFiles.remove(utteranceId);
        log.add("close " + utteranceId + " " + complete);
        return complete;
    }

    public void notifySynthesisDone(String utteranceId, boolean complete) {
        log.add("synthesized " + utteranceId + " " + complete);
    }

    public void finishSynthJob(SynthJob job, int status) {
        job.status = status;
    }
}
