// Stands in for media3's array helper: whether the devices include the routed one.
package unnamed;

import android.media.AudioDeviceInfo;

public final class DeviceArrays {
    public static boolean containsDevice(AudioDeviceInfo[] devices, RoutedDevice routed) {
        if (routed == null) {
            return false;
        }
        for (AudioDeviceInfo device : devices) {
            if (device.equals(routed.device)) {
                return true;
            }
        }
        return false;
    }
}
