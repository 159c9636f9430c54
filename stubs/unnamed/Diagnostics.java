// Stands in for the record plugin's error reporting: logs the message.
package unnamed;

import android.util.Log;

public final class Diagnostics {
    public static void report(String message) {
        Log.e("Record", message);
    }
}
