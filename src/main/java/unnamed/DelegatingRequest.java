/*
 * Passes source and purchase scope unchanged to ScopedRequest, adding no behavior.
 */
package unnamed;

public final class DelegatingRequest extends ScopedRequest {
    public DelegatingRequest(RequestSource source, PurchaseScope purchaseScope) {
        super(source, purchaseScope);
    }
}
