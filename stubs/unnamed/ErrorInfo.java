// Stands in for RevenueCat's purchases error: a code and the underlying message.
package unnamed;

public class ErrorInfo {
    public final ErrorCode code;
    public final String message;

    public ErrorInfo(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }
}
