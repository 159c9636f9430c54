// Stands in for the record plugin's recording config: its rate, channels, bit rate, input device, the
// extras sent with it to the Dart side, and a flag t (named so by TaskDispatcher) that has a start
// heard of even when the numbers did not change.
package unnamed;

import android.media.AudioDeviceInfo;

import java.util.Map;

public final class AudioConfig {
    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;
    public Map<String, Object> extras = Map.of();
    public AudioDeviceInfo device;
    public boolean t;

    public AudioConfig(int sampleRate, int channelCount, int bitRate) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
    }
}
