// Stands in for the flutter_tts plugin's file being synthesized: its output stream.
package unnamed;

import java.io.OutputStream;

public final class SynthFile {
    public final OutputStream output;

    public SynthFile(OutputStream output) {
        this.output = output;
    }
}
