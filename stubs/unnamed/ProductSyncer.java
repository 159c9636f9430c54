// Stands in for RevenueCat's purchase syncer: its product cache, fetcher and backend client.
package unnamed;

public class ProductSyncer {
    public Object productCache;
    public Object productsFetcher;
    public Object serverSyncClient;
}
