// Stands in for the flutter_tts plugin's file finalization: closes the file, then tells of it on
// the handler's thread.
package unnamed;

import android.os.Handler;

public final class SynthFinalizeTask implements Runnable {
    public final TtsController tts;
    public final String utteranceId;
    public final Handler handler;

    public SynthFinalizeTask(TtsController tts, String utteranceId, Handler handler, int sessionId) {
        this.tts = tts;
        this.utteranceId = utteranceId;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean complete = tts.closeSynthFile(utteranceId, true);
        handler.post(() -> tts.notifySynthesisDone(utteranceId, complete));
    }
}
