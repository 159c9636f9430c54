// Stands in for okio's Timeout: a deadline (System.nanoTime) that throwIfReached enforces.
package unnamed;

import java.io.InterruptedIOException;

public class DeadlineTimeout {
    public boolean hasDeadline;
    public long deadlineNanoTime;

    public void throwIfReached() throws InterruptedIOException {
        // Unlike okio, an interrupted thread does not throw here; only the deadline is checked.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
