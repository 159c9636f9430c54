// Stands in for a merged callback class of the bundled libraries, chosen by kind; the target is what
// the kind acts on. As the Flutter engine's event sink (kind 0), the target is the listener's list;
// as the purchase flow's error callback (kind 4), the fulfillment handler.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ResultCallback2 {
    public final int kind;
    public final Object target;

    public ResultCallback2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Sends an event to the listener. */
    @SuppressWarnings("unchecked")
    public void success(Object event) {
        ((List<Object>) target).add(event);
    }

    /**
     * Hands a value to the listener, as success does. Kind 4 is the purchase flow's error callback:
     * the error goes to the fulfillment handler's bridge, when it has one.
     */
    public void invoke(Object value) {
        if (kind == 4) {
            BridgeAdapter bridge = ((FulfillmentHandler) target).getBridge();
            if (bridge != null) {
                bridge.dispatchEvent((ErrorInfo) value);
            }
            return;
        }
        success(value);
    }

    /** Sends an error event to the listener: its code, message and details. */
    @SuppressWarnings("unchecked")
    public void error(String code, String message, Object details) {
        ((List<Object>) target).add(Arrays.asList(code, message, details));
    }
}
