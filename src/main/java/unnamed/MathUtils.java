/*
 * Limits int, float and long values to a range.
 */
package unnamed;

import kotlin.ranges.RangesKt;

/** Clamping of a value into a range. */
public final class MathUtils {
    private MathUtils() {}

    public static int clamp(int value, int min, int max) {
        // Kotlin's coerceIn throws IllegalArgumentException when min exceeds max, and the float
        // overload does the same.
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** value limited to min..max (min wins when max is below it). */
    public static long clamp(long value, long min, long max) {
        // clamp(5, 10, 3) gives max(10, min(5, 3)) = 10, where the int and float forms would
        // throw.
        return Math.max(min, Math.min(value, max));
    }
}
