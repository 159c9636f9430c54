// Stands in for RevenueCat's callbacks of a server sync (kind picks the callback).
package unnamed;

public final class SyncResultCallback {
    public final java.util.List results;
    public final ProductSyncer syncer;
    public final java.util.List sent;
    public final PurchaseSyncCallback onSuccess;
    public final PurchaseSyncCallback onError;
    public final int kind;

    public SyncResultCallback(java.util.List results, ProductSyncer syncer, java.util.List sent, PurchaseSyncCallback onSuccess, PurchaseSyncCallback onError, int kind) {
        this.results = results;
        this.syncer = syncer;
        this.sent = sent;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.kind = kind;
    }
}
