// Stands in for the purchase library's request queue owner. There is no backend: enqueue does not run the
// task; a test overrides it.
package unnamed;

public class PurchaseManager {
    public Object queue;
    public Object executor;

    public void enqueue(Object queue, PurchaseTask task, Object executor, CacheKey key, CompletionHandler handler, RequestPolicy policy) {
    }
}
