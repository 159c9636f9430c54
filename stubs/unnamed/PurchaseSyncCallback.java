// Stands in for RevenueCat's callbacks after a purchase sync (kind picks the callback).
package unnamed;

public final class PurchaseSyncCallback {
    public final ProductSyncer syncer;
    public final String payload;
    public final boolean flag;
    public final java.util.Set pending;
    public final Object callback;
    public final int kind;

    public PurchaseSyncCallback(ProductSyncer syncer, String payload, boolean flag, java.util.Set pending, Object callback, int kind) {
        this.syncer = syncer;
        this.payload = payload;
        this.flag = flag;
        this.pending = pending;
        this.callback = callback;
        this.kind = kind;
    }
}
