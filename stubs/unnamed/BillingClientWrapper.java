// Stands in for RevenueCat's Play Billing wrapper. There is no store here: a query is not answered, so
// nothing is bought; a test overrides queryProducts to answer.
package unnamed;

import java.util.Set;

public class BillingClientWrapper {
    public void queryProducts(String key, boolean flag, Set keys, Object onResult, Object onSuccess, Object onError) {
    }
}
