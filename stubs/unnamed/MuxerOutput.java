// Stands in for the record plugin's MediaMuxer writer: the muxer output format and the path.
package unnamed;

public final class MuxerOutput extends EncodedOutput {
    public final int format;
    public final String path;
    public final boolean stream;

    public MuxerOutput(int format, String path, boolean stream) {
        this.format = format;
        this.path = path;
        this.stream = stream;
    }
}
