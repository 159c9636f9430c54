// Stands in for the record plugin's recording config.
package unnamed;

public final class AudioConfig {
    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;

    public AudioConfig(int sampleRate, int channelCount, int bitRate) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
    }
}
