// Stands in for the purchase library's queued request task (kind picks the task).
package unnamed;

public final class PurchaseTask {
    public final PurchaseManager manager;
    public final ProductIdentifier identifier;
    public final String productId;
    public final CacheKey cacheKey;
    public final int kind;

    public PurchaseTask(PurchaseManager manager, ProductIdentifier identifier, String productId, CacheKey cacheKey, int kind) {
        this.manager = manager;
        this.identifier = identifier;
        this.productId = productId;
        this.cacheKey = cacheKey;
        this.kind = kind;
    }
}
