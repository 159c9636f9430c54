/*
 * Measures the span between two dates by converting their millisecond difference into
 * TimeSpans.defaultUnit, and an end before the start gives a negative result.
 */
package unnamed;

import java.util.Date;

public final class DateMath {
    private DateMath() {
    }

    /** The time from start to end, in TimeSpans.defaultUnit. */
    public static long between(Date start, Date end) {
        return TimeSpans.defaultUnit.convert(end.getTime() - start.getTime(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
