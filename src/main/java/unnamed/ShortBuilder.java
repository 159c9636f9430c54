/*
 * Collects shorts in a growable array and builds a ShortArrayValue from a copy trimmed to size.
 */
package unnamed;

import java.util.Arrays;

public final class ShortBuilder extends PrimitiveArrayBuilder {

    public short[] buffer;
    public int size;

    @Override
    public final Object build() {
        // Copying to size keeps later changes to buffer out of the built value.
        short[] copy = Arrays.copyOf(this.buffer, this.size);
        return new ShortArrayValue(copy);
    }

    @Override
    public final void ensureCapacity(int i) {
        short[] current = this.buffer;
        if (current.length < i) {
            int doubled = current.length * 2;
            // Grows to twice the length, or to the requested capacity if that is larger. For
            // example, with length 8 a request for 12 gives 16 and a request for 20 gives 20.
            current = Arrays.copyOf(this.buffer, i < doubled ? doubled : i);
            this.buffer = current;
        }

    }

    @Override
    public final int getSize() {
        return this.size;
    }

}
