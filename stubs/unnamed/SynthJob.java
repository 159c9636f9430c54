// Stands in for the flutter_tts plugin's pending synthesize-to-file call: the status it finished with.
package unnamed;

public final class SynthJob {
    public Integer status;
}
