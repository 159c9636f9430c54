// Stands in for the audio_session plugin's encoding of a device for the Dart side: its id.
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioDeviceConverter {
    public static Object convert(AudioDeviceInfo device) {
        // Only the id, while audio_session sends a map of the device's details.
        return device.getId();
    }
}
