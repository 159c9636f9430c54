// Stands in for an obfuscated logging helper bundled under io.sentry (l0): h logs an error with
// its exception.
package io.sentry;

import android.util.Log;

public final class l0 {
    private l0() {
    }

    public static void h(String message, Throwable error) {
        Log.e("l0", message, error);
    }
}
