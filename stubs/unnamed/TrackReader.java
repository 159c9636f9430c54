// Stand-in for media3's FLV tag payload reader, the base of FrameReaderState and SampleRateState.
package unnamed;

public abstract class TrackReader {
    public TrackReader(TrackSink output) {
    }
}
