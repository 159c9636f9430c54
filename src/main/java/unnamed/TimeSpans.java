/*
 * Sets the unit of spans to milliseconds and converts spans to milliseconds; since both units are
 * milliseconds, toMillis returns its input, boxed as a Long.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimeSpans {
    public static final TimeUnit defaultUnit = TimeUnit.MILLISECONDS;

    private TimeSpans() {
    }

    /** A span in defaultUnit, in milliseconds. */
    public static Long toMillis(long span) {
        return defaultUnit.toMillis(span);
    }
}
