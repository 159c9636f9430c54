// Stands in for RevenueCat's product fetcher. There is no store: fetches go unanswered; a test overrides fetch.
package unnamed;

import java.util.Set;

public class ProductsFetcher {
    public void fetch(String payload, boolean flag, Set productIds, ConfigurableCallback onResult, DeferredCallback onSuccess, DeferredCallback onError) {
    }
}
