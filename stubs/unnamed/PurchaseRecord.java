// Stands in for RevenueCat's stored purchase: product id, verified flag, status.
package unnamed;

public final class PurchaseRecord {
    public final String productId;
    public final Boolean verified;
    public final PurchaseStatus status;

    public PurchaseRecord(String productId, Boolean verified, PurchaseStatus status) {
        this.productId = productId;
        this.verified = verified;
        this.status = status;
    }
}
