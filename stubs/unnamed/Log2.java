// Stands in for RevenueCat's current log handler: by default it writes to android.util.Log.
package unnamed;

import android.util.Log;

public final class Log2 {
    public static Logger2 AppLog = new Logger2() {
        public void verbose(String tag, String message) {
            Log.v(tag, message);
        }

        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        public void warn(String tag, String message) {
            Log.w(tag, message);
        }

        public void error(String message, Throwable throwable) {
            Log.e("[Purchases] - ERROR", message, throwable);
        }
    };
}
