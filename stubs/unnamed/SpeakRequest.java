// Stands in for the flutter_tts plugin's pending speak call: its text, flags, and the status it
// finished with.
package unnamed;

public final class SpeakRequest {
    public final String text;
    public boolean resumed;
    public boolean releaseWhenDone;
    public Integer status;

    public SpeakRequest(String text) {
        this.text = text;
    }
}
