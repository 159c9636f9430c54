/*
 * Memoizes a provider's result behind the object's lock.
 */
package unnamed;

/** A value computed by its provider on first use, then kept. */
public final class LazyValue {
    private final ValueProvider provider;
    private Object value;
    /**
     * A separate flag is used rather than a null check, so a provider that returns null is still
     * called only once.
     */
    private boolean computed;

    public LazyValue(ValueProvider provider) {
        this.provider = provider;
    }

    /**
     * synchronized makes concurrent first calls run provider.get() only once, and if get throws,
     * computed stays false so the next call tries again.
     */
    public synchronized Object getValue() {
        if (!computed) {
            value = provider.get();
            computed = true;
        }
        return value;
    }
}
