/*
 * Track reader state with mute and start flags and an index into SAMPLE_RATES, whose four entries
 * make 0 to 3 the valid indexes.
 */
package unnamed;

public final class SampleRateState extends TrackReader {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public boolean muted;
    public int sampleRateIndex;
    public boolean started;

    public SampleRateState(TrackSink stateOwner) {
        super(stateOwner);
    }

}
