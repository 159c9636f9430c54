// Stands in for Play Billing's builder of update records.
package unnamed;

public final class BillingUpdates {
    public static int sequence;

    public static BillingUpdate create(int method, int code, BillingFlowResult result, String detail, BroadcastAction action) {
        return new BillingUpdate(method, code, result, detail, action);
    }
}
