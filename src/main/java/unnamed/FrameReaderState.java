/*
 * Mutable per-track reader state: a four-byte header buffer, a buffer seeded with
 * NalUnits.START_CODE, and public counters and flags.
 */
package unnamed;

public final class FrameReaderState extends TrackReader {
    public boolean isConfigured;
    public boolean isKeyFrame;
    public final ParsableBytes headerBuffer = new ParsableBytes(4);
    public final ParsableBytes nalBuffer = new ParsableBytes(NalUnits.START_CODE);
    public int pendingBytes;
    public int sampleIndex;

    public FrameReaderState(TrackSink trackSink) {
        super(trackSink);
    }
}
