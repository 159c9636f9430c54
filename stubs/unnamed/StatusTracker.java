// Stands in for the purchase library's request status: the HTTP status code, -256 while none is known.
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class StatusTracker {
    public final AtomicInteger statusCode = new AtomicInteger(-256);
}
