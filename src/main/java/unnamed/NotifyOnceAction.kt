/*
 * Wraps a call to BluetoothManager's maybeStart$notifyOnce as a no-argument function, reusing the
 * notified flag, manager, result holder and callback given at construction.
 */
package unnamed

import com.llfbandit.record.record.bluetooth.BluetoothManager
import kotlin.jvm.internal.Ref

class NotifyOnceAction(
    private val notified: Ref.BooleanRef,
    private val manager: BluetoothManager,
    private val resultRef: Ref.ObjectRef<*>,
    private val callback: ConfigurableCallback
) : () -> Unit {
    override fun invoke() {
        BluetoothManager.`maybeStart$notifyOnce`(notified, manager, resultRef, callback)
    }
}
