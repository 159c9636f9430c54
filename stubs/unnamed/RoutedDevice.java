// Stands in for media3's holder of the audio device that output is routed to.
package unnamed;

import android.media.AudioDeviceInfo;

public final class RoutedDevice {
    public final AudioDeviceInfo device;

    public RoutedDevice(AudioDeviceInfo device) {
        this.device = device;
    }
}
