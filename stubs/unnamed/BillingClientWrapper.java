// Stands in for RevenueCat's Play Billing wrapper. There is no store here: a query is not answered, so
// nothing is bought; a test overrides queryProducts to answer. A purchase flow launched is kept in
// launches (product details, activity, identifier, params, result handler, error callback) and never
// answered.
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BillingClientWrapper {
    public void queryProducts(String key, boolean flag, Set keys, Object onResult, Object onSuccess, Object onError) {
    }

    public final List<Object[]> launches = new ArrayList<>();

    public void launch(Object productDetails, Activity activity, String identifier, PurchaseParams params,
            LaunchResultHandler onResult, ResultCallback2 onError) {
        launches.add(new Object[] {productDetails, activity, identifier, params, onResult, onError});
    }
}
