// Stands in for RevenueCat's log handler.
package unnamed;

public interface Logger2 {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String message, Throwable throwable);
}
