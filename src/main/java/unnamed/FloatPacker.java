/*
 * Packs the raw bits of x into the high 32 bits of a long and the raw bits of y, masked against
 * sign extension, into the low 32.
 */
package unnamed;

public abstract class FloatPacker {
    public static final long packFloats(float x, float y) {
        long packed = (((long) Float.floatToRawIntBits(x)) << 32) | (((long) Float.floatToRawIntBits(y)) & 4294967295L);
        int state = PackedPairs.state;
        return packed;
    }
}
