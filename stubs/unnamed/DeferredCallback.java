// Stands in for RevenueCat's callback chosen by kind, bound to a target.
package unnamed;

public final class DeferredCallback {
    public final Object target;
    public final int kind;

    public DeferredCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
