// Stands in for okio's check for the AssertionError that some Android versions throw when
// getsockname fails on a socket stream.
package unnamed;

public final class SocketErrors {
    public static boolean isSocketNameError(AssertionError e) {
        String message = e.getMessage();
        // Unlike okio, this ignores whether the error has a cause.
        return message != null && message.contains("getsockname failed");
    }
}
