// Stands in for RevenueCat's callback chosen by kind, bound to a function and a value.
package unnamed;

public final class IndexedCallback {
    public IndexedCallback(int kind, Object callback, Object value) {
    }
}
