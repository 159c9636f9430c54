// Stands in for RevenueCat's error callback of a backend request (kind picks the task).
package unnamed;

public final class ErrorHandler {
    public final java.util.Date date;

    public ErrorHandler(int kind, PurchaseController controller, java.util.Date date, Object callback) {
        this.date = date;
    }
}
