// Stands in for a merged class of the bundled libraries. As Firebase Remote Config's rollouts
// subscription: its subscribers (a Set), the fetch that gives the rollouts (TaskSource) and the
// executor that notifies the subscribers. As the purchase library's operation run when a request
// completes, it is only built.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class PurchaseOperation {
    public Object subscribers;
    public Object source;
    public Object executor;

    public PurchaseOperation(Object subscribers, Object source, Object executor) {
        this.subscribers = subscribers;
        this.source = source;
        this.executor = executor;
    }

    public PurchaseOperation(PurchaseScope scope, String productId, Function0 function, RequestContext context, int kind) {
    }
}
