// Stands in for a merged class of the bundled libraries. As Firebase Remote Config's rollouts
// subscription: its subscribers (a Set), the fetch that gives the rollouts (TaskSource) and the
// executor that notifies the subscribers.
package unnamed;

public final class PurchaseOperation {
    public final Object subscribers;
    public final Object source;
    public final Object executor;

    public PurchaseOperation(Object subscribers, Object source, Object executor) {
        this.subscribers = subscribers;
        this.source = source;
        this.executor = executor;
    }
}
