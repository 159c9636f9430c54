// Stands in for the record plugin's Bluetooth manager: its notify-once step hands the result to the
// callback the first time only.
package com.llfbandit.record.record.bluetooth;

import kotlin.jvm.internal.Ref;

import unnamed.ConfigurableCallback;

public final class BluetoothManager {
    public static void maybeStart$notifyOnce(
            Ref.BooleanRef notified, BluetoothManager manager, Ref.ObjectRef<?> result, ConfigurableCallback callback) {
        if (!notified.element) {
            notified.element = true;
            callback.invoke(result.element);
        }
    }
}
