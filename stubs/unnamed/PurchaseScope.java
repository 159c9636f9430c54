// Stands in for the purchase library's scope: the state its tasks share.
package unnamed;

public class PurchaseScope {
    public Object queue;
    public Object executor;
    public Object purchaseManager;
}
