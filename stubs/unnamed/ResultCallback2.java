// Stands in for a merged callback class of the bundled libraries, chosen by kind; the target is what
// the kind acts on. As the Flutter engine's event sink (kind 0), the target is the listener's list.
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

    /** Hands a value to the listener, as success does. */
    public void invoke(Object value) {
        success(value);
    }

    /** Sends an error event to the listener: its code, message and details. */
    @SuppressWarnings("unchecked")
    public void error(String code, String message, Object details) {
        ((List<Object>) target).add(Arrays.asList(code, message, details));
    }
}
