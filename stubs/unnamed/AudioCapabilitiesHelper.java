// Stands in for media3's AudioCapabilities: fromContext answers capabilities holding what they
// were computed from.
package unnamed;

import android.content.Context;

public final class AudioCapabilitiesHelper {
    public final Context context;
    public final AudioAttributesWrapper audioAttributes;
    public final RoutedDevice routedDevice;

    private AudioCapabilitiesHelper(Context context, AudioAttributesWrapper audioAttributes, RoutedDevice routedDevice) {
        this.context = context;
        this.audioAttributes = audioAttributes;
        this.routedDevice = routedDevice;
    }

    public static AudioCapabilitiesHelper fromContext(Context context, AudioAttributesWrapper audioAttributes, RoutedDevice routedDevice) {
        return new AudioCapabilitiesHelper(context, audioAttributes, routedDevice);
    }
}
