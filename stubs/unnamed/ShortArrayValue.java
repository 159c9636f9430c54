// Stands in for the serialization library's holder of a built short array.
package unnamed;

public final class ShortArrayValue {
    public final short[] values;

    public ShortArrayValue(short[] values) {
        this.values = values;
    }
}
