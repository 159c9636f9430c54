// Stands in for RevenueCat's callback chosen by kind, bound to a target.
package unnamed;

public final class ConfigurableCallback {
    public final int kind;
    public final Object target;

    public ConfigurableCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
