// Stands in for the record plugin's MediaMuxer writer: the muxer output format.
package unnamed;

public final class MuxerOutput extends EncodedOutput {
    public final int format;

    public MuxerOutput(int format, String path, boolean stream) {
        this.format = format;
    }
}
