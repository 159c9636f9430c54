// Stands in for a logging helper bundled under io.sentry: logError logs an error with its
// exception.
package io.sentry;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e("ErrorLogger", message, error);
    }
}
