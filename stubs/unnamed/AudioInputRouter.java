// Stands in for the record plugin's input device manager: the input devices known, whether it is
// active, its AudioManager, and how often it was told of Bluetooth input coming and going.
package unnamed;

import android.media.AudioManager;

import java.util.HashSet;

public final class AudioInputRouter {
    public final HashSet inputDevices = new HashSet();
    public final AudioManager audioManager;
    public boolean active;
    public int bluetoothAdded;
    public int bluetoothRemoved;

    public AudioInputRouter(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void onBluetoothDeviceAdded() {
        bluetoothAdded++;
    }

    public void onBluetoothDevicesRemoved() {
        bluetoothRemoved++;
    }
}
