// Stands in for kotlinx.serialization's internal primitive array builder (its members are internal,
// so Java cannot override them).
package unnamed;

public abstract class PrimitiveArrayBuilder {
    public abstract Object build();

    public abstract void ensureCapacity(int capacity);

    public abstract int getSize();
}
