// Stand-in for media3's FLV tag payload reader, the base of FrameReaderState and SampleRateState.
package unnamed;

public abstract class TrackReader {
    public final TrackSink output;

    public TrackReader(TrackSink output) {
        this.output = output;
    }
}
