// Stands in for RevenueCat's backend exception.
package unnamed;

public class BackendException extends Exception {
    public BackendException(String message) {
        super(message);
    }
}
