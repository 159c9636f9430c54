// Stands in for RevenueCat's customer info callback.
package unnamed;

public interface Notifier {
    void onReceived(Event event);

    void onError(ErrorInfo error);
}
