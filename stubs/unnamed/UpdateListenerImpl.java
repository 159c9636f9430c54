// Stands in for Play Billing's listener of updates; a host overrides onUpdate to receive them.
package unnamed;

public class UpdateListenerImpl implements UpdateListener {
    public void onUpdate(BillingUpdate update, int value) {
    }
}
