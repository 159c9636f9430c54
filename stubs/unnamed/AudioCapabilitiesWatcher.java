// Stands in for media3's AudioCapabilitiesReceiver: its inputs, and the capabilities last told.
package unnamed;

import android.content.Context;

public final class AudioCapabilitiesWatcher {
    public final Context context;
    public final AudioAttributesWrapper audioAttributes;
    public RoutedDevice routedDevice;
    public AudioCapabilitiesHelper capabilities;

    public AudioCapabilitiesWatcher(Context context, AudioAttributesWrapper audioAttributes, RoutedDevice routedDevice) {
        this.context = context;
        this.audioAttributes = audioAttributes;
        this.routedDevice = routedDevice;
    }

    /**
     * Stores without comparing or telling a listener, unlike media3's receiver.
     */
    public void onCapabilitiesChanged(AudioCapabilitiesHelper capabilities) {
        this.capabilities = capabilities;
    }
}
