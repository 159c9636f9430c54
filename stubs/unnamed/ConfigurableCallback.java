// Stands in for RevenueCat's callback chosen by kind, bound to a target.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ConfigurableCallback {
    public final Object target;

    public ConfigurableCallback(int kind, Object target) {
        this.target = target;
    }

    /** Hands the value to the target, a function. */
    @SuppressWarnings("unchecked")
    public void invoke(Object value) {
        ((Function1<Object, Object>) target).invoke(value);
    }
}
