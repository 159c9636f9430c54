/*
 * Logs an error under the tag "unnamed" when a branch thought unreachable runs, without throwing,
 * so the caller goes on.
 */
package unnamed;

import android.util.Log;

public final class CrashReporter {
    private CrashReporter() {
    }

    /** Reports that a branch thought unreachable was reached; the caller then returns. */
    public static void reportUnreachable() {
        Log.e("unnamed", "unreachable branch reached");
    }
}
