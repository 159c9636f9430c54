// Stands in for RevenueCat's callback chosen by kind, bound to a function and a value.
package unnamed;

public final class IndexedCallback {
    public final int kind;
    public final Object callback;
    public final Object value;

    public IndexedCallback(int kind, Object callback, Object value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }
}
