// Stands in for okio's AsyncTimeout: enter and exit bracket an operation; exit tells whether the
// watchdog fired meanwhile (fired stands for the watchdog thread).
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public class WatchdogTimeout extends DeadlineTimeout {
    public boolean fired;
    private boolean entered;

    public void enter() {
        // Unlike okio, a second enter without exit does not throw.
        entered = true;
    }

    public boolean exit() {
        boolean timedOut = entered && fired;
        entered = false;
        return timedOut;
    }

    public IOException timeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }
}
