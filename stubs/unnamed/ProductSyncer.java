// Stands in for RevenueCat's purchase syncer: its product cache, fetcher and backend client;
// store and reference, which BackgroundTask kind 9 writes from.
package unnamed;

public class ProductSyncer {
    public Object productCache;
    public Object productsFetcher;
    public Object serverSyncClient;
    public Object store;
    public Object reference;
}
