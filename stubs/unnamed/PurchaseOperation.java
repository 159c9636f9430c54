// Stands in for a merged class of the bundled libraries. As Firebase Remote Config's rollouts
// subscription: its subscribers (a Set), the fetch that gives the rollouts (TaskSource) and the
// executor that notifies the subscribers. As the purchase library's operation run when a request
// completes: scope, product id, work, request context and kind.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class PurchaseOperation {
    public Object subscribers;
    public Object source;
    public Object executor;
    public PurchaseScope scope;
    public String productId;
    public Function0 function;
    public RequestContext context;
    public int kind;

    public PurchaseOperation(Object subscribers, Object source, Object executor) {
        this.subscribers = subscribers;
        this.source = source;
        this.executor = executor;
    }

    public PurchaseOperation(PurchaseScope scope, String productId, Function0 function, RequestContext context, int kind) {
        this.scope = scope;
        this.productId = productId;
        this.function = function;
        this.context = context;
        this.kind = kind;
    }
}
