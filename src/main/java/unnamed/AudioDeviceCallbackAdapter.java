/*
 * Adapts the platform audio device callback to one of several receivers chosen by mode, casting
 * target to match. Mode 0 recomputes audio capabilities for an AudioCapabilitiesWatcher. Mode 1
 * forwards converted device lists as named events to an AudioDeviceEventSink. Mode 2 keeps an
 * AudioInputRouter's set of capture devices current and reports Bluetooth inputs appearing or
 * disappearing. Any other mode hands additions to the base class and reports removed capture
 * devices, as integer ids, to a Function1; the router's inputDevices set is the one piece of state
 * both callbacks update.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AudioDeviceCallbackAdapter extends AudioDeviceCallback {
    /**
     * Selects the branch in both callbacks; it must agree with the runtime type of target, or the
     * casts below throw ClassCastException.
     */
    public final int mode;
    public final Object target;

    public AudioDeviceCallbackAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        Boolean hasBluetooth;
        switch (this.mode) {
            // Additions ignore the device list itself and rebuild capabilities from the watcher's
            // context, attributes and current routed device.
            case 0:
                ((AudioCapabilitiesWatcher) this.target).onCapabilitiesChanged(AudioCapabilitiesHelper.fromContext(((AudioCapabilitiesWatcher) this.target).context, ((AudioCapabilitiesWatcher) this.target).audioAttributes, ((AudioCapabilitiesWatcher) this.target).routedDevice));
                return;
            case 1:
                // Sized to the input so each added device maps to exactly one converted entry, in
                // array order.
                ArrayList arrayList = new ArrayList(audioDeviceInfoArr.length);
                for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                    arrayList.add(AudioDeviceConverter.convert(audioDeviceInfo));
                }
                ((AudioDeviceEventSink) this.target).sendEvent("onAudioDevicesAdded", arrayList);
                return;
            case 2:
                AudioInputRouter router = (AudioInputRouter) this.target;
                // Whether a Bluetooth input was already known is taken before merging, so only a
                // change from none to some notifies the router; a null or empty set counts as
                // none.
                HashSet hashSet = router.inputDevices;
                if (hashSet == null || hashSet.isEmpty()) {
                    hasBluetooth = Boolean.FALSE;
                } else {
                    Iterator it = hashSet.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (AudioDeviceTypes.isBluetooth(((AudioDeviceInfo) it.next()).getType())) {
                                hasBluetooth = Boolean.TRUE;
                                break;
                            }
                        } else {
                            hasBluetooth = Boolean.FALSE;
                            break;
                        }
                    }
                }
                boolean booleanValue = hasBluetooth.booleanValue();
                List captureDeviceFilter = Arrays.asList(audioDeviceInfoArr);
                ArrayList captureDeviceFilter2 = new ArrayList();
                for (Object obj : captureDeviceFilter) {
                    AudioDeviceInfo audioDeviceInfo2 = (AudioDeviceInfo) obj;
                    // Only capture sources are kept, dropping telephony, remote submix and echo
                    // reference types; removal applies the same filter, so both paths touch the
                    // same kinds of devices.
                    if (audioDeviceInfo2.isSource() && audioDeviceInfo2.getType() != AudioDeviceInfo.TYPE_TELEPHONY && audioDeviceInfo2.getType() != AudioDeviceInfo.TYPE_REMOTE_SUBMIX && audioDeviceInfo2.getType() != AudioDeviceInfo.TYPE_ECHO_REFERENCE) {
                        captureDeviceFilter2.add(obj);
                    }
                }
                router.inputDevices.addAll(captureDeviceFilter2);
                HashSet hashSet2 = router.inputDevices;
                hasBluetooth = Boolean.FALSE;
                if (hashSet2 != null && !hashSet2.isEmpty()) {
                    Iterator it2 = hashSet2.iterator();
                    while (it2.hasNext()) {
                        if (AudioDeviceTypes.isBluetooth(((AudioDeviceInfo) it2.next()).getType())) {
                            hasBluetooth = Boolean.TRUE;
                            break;
                        }
                    }
                }
                boolean booleanValue2 = hasBluetooth.booleanValue();
                // Example: the set held only a built-in mic (before false), and a device whose
                // type AudioDeviceTypes.isBluetooth accepts is added (after true); if the router
                // is active it is notified. If a Bluetooth input was already present, or the
                // router is inactive, nothing is called.
                if (router.active && !booleanValue && booleanValue2) {
                    router.onBluetoothDeviceAdded();
                }
                return;
            default:
                // Unrecognised modes leave additions to the base class.
                super.onAudioDevicesAdded(audioDeviceInfoArr);
                return;
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        int collectionSizeOrDefault;
        Boolean hasBluetooth;
        switch (this.mode) {
            case 0:
                // A removed device that was the routed one is cleared first, so the recompute
                // below does not use a device that is gone.
                if (DeviceArrays.containsDevice(audioDeviceInfoArr, ((AudioCapabilitiesWatcher) this.target).routedDevice)) {
                    ((AudioCapabilitiesWatcher) this.target).routedDevice = null;
                }
                ((AudioCapabilitiesWatcher) this.target).onCapabilitiesChanged(AudioCapabilitiesHelper.fromContext(((AudioCapabilitiesWatcher) this.target).context, ((AudioCapabilitiesWatcher) this.target).audioAttributes, ((AudioCapabilitiesWatcher) this.target).routedDevice));
                return;
            case 1:
                ArrayList arrayList = new ArrayList(audioDeviceInfoArr.length);
                for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
                    arrayList.add(AudioDeviceConverter.convert(audioDeviceInfo));
                }
                ((AudioDeviceEventSink) this.target).sendEvent("onAudioDevicesRemoved", arrayList);
                return;
            case 2:
                AudioInputRouter router = (AudioInputRouter) this.target;
                HashSet hashSet = router.inputDevices;
                List captureDeviceFilter = Arrays.asList(audioDeviceInfoArr);

                ArrayList filteredRemovedDevices = new ArrayList();
                for (Object device : captureDeviceFilter) {
                    AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) device;
                    if (audioDeviceInfo.isSource() && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_TELEPHONY && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_REMOTE_SUBMIX && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_ECHO_REFERENCE) {
                        filteredRemovedDevices.add(device);
                    }
                }

                // Removed devices that were never added, or that the filter drops, leave
                // inputDevices unchanged.
                Collection devices = CollectionsKt.toSet(filteredRemovedDevices);
                hashSet.removeAll(devices);
                HashSet hashSet2 = router.inputDevices;
                if (hashSet2 == null || hashSet2.isEmpty()) {
                    hasBluetooth = Boolean.FALSE;
                } else {
                    Iterator it = hashSet2.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (AudioDeviceTypes.isBluetooth(((AudioDeviceInfo) it.next()).getType())) {
                                hasBluetooth = Boolean.TRUE;
                                break;
                            }
                        } else {
                            hasBluetooth = Boolean.FALSE;
                            break;
                        }
                    }
                }
                boolean booleanValue = hasBluetooth.booleanValue();
                // Unlike the add path, the earlier state is not compared and router.active is not
                // checked: any removal that leaves no Bluetooth input notifies the router whenever
                // the AudioManager reports Bluetooth SCO available off call.
                if (!booleanValue && router.audioManager.isBluetoothScoAvailableOffCall()) {
                    router.onBluetoothDevicesRemoved();
                }
                return;
            default:
                        List captureDeviceFilter2 = Arrays.asList(audioDeviceInfoArr);

                        ArrayList filteredRemovedDevices2 = new ArrayList();
                        for (Object device : captureDeviceFilter2) {
                            AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) device;
                            if (audioDeviceInfo.isSource() && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_TELEPHONY && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_REMOTE_SUBMIX && audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_ECHO_REFERENCE) {
                                filteredRemovedDevices2.add(device);
                            }
                        }

                // Used only as the initial capacity. The result holds one Integer id per filtered
                // removed device: removing two capture mics with ids 7 and 9 plus a speaker output
                // yields [7, 9].
                collectionSizeOrDefault = CollectionUtils.collectionSizeOrDefault(filteredRemovedDevices2, 10);
                        ArrayList devices2 = new ArrayList(collectionSizeOrDefault);
                        for (AudioDeviceInfo audioDeviceInfo : (ArrayList<AudioDeviceInfo>) filteredRemovedDevices2) {
                    devices2.add(Integer.valueOf(audioDeviceInfo.getId()));
                }

                ((Function1) this.target).invoke(devices2);
                return;
        }
    }
}
