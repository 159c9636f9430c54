// Stands in for RevenueCat's callbacks after a purchase sync (kind picks the callback).
package unnamed;

public final class PurchaseSyncCallback {
    public final java.util.Set pending;

    public PurchaseSyncCallback(ProductSyncer syncer, String payload, boolean flag, java.util.Set pending, Object callback, int kind) {
        this.pending = pending;
    }
}
