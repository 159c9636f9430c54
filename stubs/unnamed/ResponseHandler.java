// Stands in for RevenueCat's response callback of a backend request.
package unnamed;

public final class ResponseHandler {
    public final java.util.Date date;
    public final boolean flag;
    public final Object onError;

    public ResponseHandler(PurchaseController controller, java.util.Date date, boolean flag, Object onError, Object onSuccess) {
        this.date = date;
        this.flag = flag;
        this.onError = onError;
    }
}
