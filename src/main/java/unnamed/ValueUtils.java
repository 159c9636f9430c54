/*
 * Static helpers: an exact long comparison, and a dispatcher that wraps a billing flow result in a
 * BillingUpdate with an unspecified broadcast action and hands it to an UpdateListenerImpl.
 */
package unnamed;

public abstract class ValueUtils {
    public static final boolean longsEqual(long a, long b) {
        return a == b;
    }
    public static void dispatchResult(int method, BillingFlowResult paramBillingFlowResult, UpdateListener listener, int value) {
        int sequence = BillingUpdates.sequence;
        BillingUpdate paramUpdate = BillingUpdates.create(method, 29, paramBillingFlowResult, null, BroadcastAction.BROADCAST_ACTION_UNSPECIFIED);
        ((UpdateListenerImpl) listener).onUpdate(paramUpdate, value);
    }
}
