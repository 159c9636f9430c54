// Stands in for RevenueCat's error callback of a backend request (kind picks the task).
package unnamed;

public final class ErrorHandler {
    public final int kind;
    public final PurchaseController controller;
    public final java.util.Date date;
    public final Object callback;

    public ErrorHandler(int kind, PurchaseController controller, java.util.Date date, Object callback) {
        this.kind = kind;
        this.controller = controller;
        this.date = date;
        this.callback = callback;
    }
}
