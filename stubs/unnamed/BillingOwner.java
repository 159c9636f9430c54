// Stands in for RevenueCat's owner of the billing client.
package unnamed;

public class BillingOwner {
    public Object billingClient;
}
