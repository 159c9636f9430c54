// Stands in for media3's AudioCapabilities: fromContext answers capabilities holding the routed
// device they were computed for.
package unnamed;

import android.content.Context;

public final class AudioCapabilitiesHelper {
    public final RoutedDevice routedDevice;

    private AudioCapabilitiesHelper(RoutedDevice routedDevice) {
        this.routedDevice = routedDevice;
    }

    public static AudioCapabilitiesHelper fromContext(Context context, AudioAttributesWrapper audioAttributes, RoutedDevice routedDevice) {
        // Ignores context and attributes, which media3 derives the supported encodings from.
        return new AudioCapabilitiesHelper(routedDevice);
    }
}
