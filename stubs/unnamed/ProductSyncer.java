// Stands in for a merged library class: RevenueCat's purchase syncer (its product cache, fetcher
// and backend client); store and reference, which BackgroundTask kind 9 writes from; and
// Firebase's component container (hands out the components registered in it, directly or through
// a provider).
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ProductSyncer {
    public Object productCache;
    public Object productsFetcher;
    public Object serverSyncClient;
    public Object store;
    public Object reference;
    public final Map<Class<?>, Object> components = new HashMap<>();

    public Object get(Class<?> type) {
        return components.get(type);
    }

    public Supplier<Object> getProvider(Class<?> type) {
        return () -> components.get(type);
    }
}
