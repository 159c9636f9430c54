// Stands in for the purchase library's queued request task (kind picks the task).
package unnamed;

public final class PurchaseTask {
    public PurchaseTask(PurchaseManager manager, ProductIdentifier identifier, String productId, CacheKey cacheKey, int kind) {
    }
}
