/*
 * Task run for a text-to-speech utterance callback, chosen by kind. Kind 0 reports an error, 1
 * handles a stopped utterance, 2 a finished one, and any other value a started one. Every kind but
 * 0 ignores ids beginning "SIL_". Ids beginning "STF_" are handled as file jobs, and all other ids
 * as speak requests held in the controller's maps.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TtsCallbackTask implements Function0 {
   public final int kind;
   public final TtsController tts;
   public final String utteranceId;

   /**
    * Always builds a kind 1 task.
    */
   public TtsCallbackTask(TtsController tts, String utteranceId, boolean interrupted) {
      this.kind = 1;
      this.tts = tts;
      this.utteranceId = utteranceId;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            TtsController.handleError(this.tts, this.utteranceId, "Error from TextToSpeech");
            return Unit.INSTANCE;
         case 1: {
            TtsController tts = this.tts;
            String id = this.utteranceId;
            // "SIL_" marks silence utterances, "STF_" marks synthesize-to-file jobs
            if (!id.startsWith("SIL_")) {
               if (id.startsWith("STF_")) {
                  // The job is removed before cleanup, so a second stop for the same id finds
                  // nothing and does nothing.
                  SynthJob job = (SynthJob) tts.synthJobs.remove(id);
                  if (job != null) {
                     tts.closeSynthFile(id, false);
                     tts.invokeEvent("synth.onError", "Synthesize to file was stopped");
                     tts.finishSynthJob(job, 0);
                  }
               } else {
                  SpeakRequest request = (SpeakRequest) tts.speakRequests.remove(id);
                  if (request != null) {
                     // The dequeue result is saved first and acted on last, so onQueueEmpty runs
                     // after the cancel event and clearUtterance.
                     boolean queueDrained = tts.dequeue(id);
                     // finishSpeech gets 0 for a stop here and 1 for a completion below.
                     TtsController.finishSpeech(request, 0);
                     tts.invokeEvent("speak.onCancel", TtsController.textEvent(request.text));
                     tts.clearUtterance(id);
                     if (queueDrained) {
                        tts.onQueueEmpty();
                     }

                     if (request.releaseWhenDone) {
                        tts.releaseUtterance(id);
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         case 2: {
            TtsController tts = this.tts;
            String id = this.utteranceId;
            if (!id.startsWith("SIL_")) {
               if (id.startsWith("STF_")) {
                  // Completion acts only while the job is still registered, and unlike a stop it
                  // leaves the job in synthJobs.
                  if (tts.synthJobs.containsKey(id)) {
                     SynthFile file = (SynthFile) tts.synthFiles.get(id);
                     // With an open output, finalization is scheduled on the file executor with
                     // the handler and the current session id. If the executor or handler is
                     // missing, or scheduling throws, the file is closed here with false and done
                     // is reported at once. With no output the file is closed with true.
                     if ((file != null ? file.output : null) != null) {
                        Executor executor = tts.fileExecutor;
                        Handler handler = tts.handler;
                        int sessionId = tts.sessionId;
                        if (executor != null && handler != null) {
                           try {
                              executor.execute(new SynthFinalizeTask(tts, id, handler, sessionId));
                           } catch (RuntimeException e) {
                              Log.e("TTS", "Failed scheduling synthesized file finalization", e);
                              tts.notifySynthesisDone(id, tts.closeSynthFile(id, false));
                           }
                        } else {
                           tts.notifySynthesisDone(id, tts.closeSynthFile(id, false));
                        }
                     } else {
                        tts.notifySynthesisDone(id, tts.closeSynthFile(id, true));
                     }
                  }
               } else {
                  // Removing the request means completion runs once per id; a later stop for the
                  // same id finds nothing.
                  SpeakRequest request = (SpeakRequest) tts.speakRequests.remove(id);
                  if (request != null) {
                     boolean queueDrained = tts.dequeue(id);
                     TtsController.finishSpeech(request, 1);
                     tts.invokeEvent("speak.onComplete", TtsController.textEvent(request.text));
                     tts.clearUtterance(id);
                     if (queueDrained) {
                        tts.onQueueEmpty();
                     }

                     if (request.releaseWhenDone) {
                        tts.releaseUtterance(id);
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            TtsController tts = this.tts;
            String id = this.utteranceId;
            if (!id.startsWith("SIL_")) {
               if (id.startsWith("STF_")) {
                  if (tts.synthJobs.containsKey(id)) {
                     // A file job only sends synth.onStart with TRUE, and only while it is
                     // registered.
                     tts.invokeEvent("synth.onStart", Boolean.TRUE);
                  }
               } else {
                  // get rather than remove keeps a started request registered until it is stopped
                  // or completed.
                  SpeakRequest request = (SpeakRequest) tts.speakRequests.get(id);
                  if (request != null) {
                     String text = request.text;
                     tts.currentUtteranceId = id;
                     // A resumed request clears paused and sends speak.onContinue, keeping
                     // progressOffset. A fresh start resets progressOffset to 0 and sends
                     // speak.onStart.
                     if (request.resumed) {
                        tts.paused = false;
                        tts.invokeEvent("speak.onContinue", TtsController.textEvent(text));
                     } else {
                        tts.progressOffset = 0;
                        tts.invokeEvent("speak.onStart", TtsController.textEvent(text));
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
      }
   }

   public TtsCallbackTask(TtsController tts, String utteranceId, int kind) {
      this.kind = kind;
      this.tts = tts;
      this.utteranceId = utteranceId;
   }
}
