// Stands in for the purchase library's request bound to a scope.
package unnamed;

public abstract class ScopedRequest {
    public ScopedRequest(RequestSource source, PurchaseScope scope) {
    }
}
