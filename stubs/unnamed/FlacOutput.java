// Stands in for the record plugin's FLAC file writer: its path and write position.
package unnamed;

public final class FlacOutput extends EncodedOutput {
    public final String path;
    public long position;

    public FlacOutput(String path) {
        this.path = path;
    }
}
