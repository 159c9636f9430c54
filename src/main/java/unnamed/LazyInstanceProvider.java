/*
 * Supplier singleton whose get returns the value of a SafeValue that the constructor builds once
 * around a new ProvidedValue.
 */
package unnamed;

public final class LazyInstanceProvider implements java.util.function.Supplier {
    public static final LazyInstanceProvider INSTANCE = new LazyInstanceProvider();
    public final SafeValue holder;

    public LazyInstanceProvider() {
        ProvidedValue value = new ProvidedValue();
        holder = new SafeValue(value);
    }

    @Override
    public final Object get() {
        return (ProvidedValue) holder.value;
    }
}
