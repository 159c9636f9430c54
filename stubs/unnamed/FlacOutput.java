// Stands in for the record plugin's FLAC file writer: its write position.
package unnamed;

public final class FlacOutput extends EncodedOutput {
    public long position;

    public FlacOutput(String path) {
    }
}
