package unnamed;

/** Media maths helpers. */
public final class MediaUtil {
    private MediaUtil() {
    }

    /** value limited to min..max (min wins when max is below it). */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
