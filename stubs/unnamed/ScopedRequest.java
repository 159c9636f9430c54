// Stands in for the purchase library's request bound to a scope.
package unnamed;

public abstract class ScopedRequest {
    public final RequestSource source;
    public final PurchaseScope scope;

    public ScopedRequest(RequestSource source, PurchaseScope scope) {
        this.source = source;
        this.scope = scope;
    }
}
