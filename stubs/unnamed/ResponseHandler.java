// Stands in for RevenueCat's response callback of a backend request.
package unnamed;

public final class ResponseHandler {
    public final PurchaseController controller;
    public final java.util.Date date;
    public final boolean flag;
    public final Object onError;
    public final Object onSuccess;

    public ResponseHandler(PurchaseController controller, java.util.Date date, boolean flag, Object onError, Object onSuccess) {
        this.controller = controller;
        this.date = date;
        this.flag = flag;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
