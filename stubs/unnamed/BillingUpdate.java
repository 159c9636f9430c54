// Stands in for Play Billing's update record: it holds its method, code and result.
package unnamed;

public final class BillingUpdate {
    public final int method;
    public final int code;
    public final BillingFlowResult result;

    public BillingUpdate(int method, int code, BillingFlowResult result, String detail, BroadcastAction action) {
        this.method = method;
        this.code = code;
        this.result = result;
    }
}
