// Stands in for Play Billing's update record: it holds what it was built from.
package unnamed;

public final class BillingUpdate {
    public final int method;
    public final int code;
    public final BillingFlowResult result;
    public final String detail;
    public final BroadcastAction action;

    public BillingUpdate(int method, int code, BillingFlowResult result, String detail, BroadcastAction action) {
        this.method = method;
        this.code = code;
        this.result = result;
        this.detail = detail;
        this.action = action;
    }
}
