// Stands in for RevenueCat's callbacks of a server sync (kind picks the callback).
package unnamed;

public final class SyncResultCallback {
    public final PurchaseSyncCallback onSuccess;

    public SyncResultCallback(java.util.List results, ProductSyncer syncer, java.util.List sent, PurchaseSyncCallback onSuccess, PurchaseSyncCallback onError, int kind) {
        this.onSuccess = onSuccess;
    }
}
