package unnamed;

import kotlin.ranges.RangesKt;

/** Clamping of a value into a range. */
public final class MathUtils {
    private MathUtils() {}

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
