// Stands in for RevenueCat's successful result.
package unnamed;

public final class ProductWrapper extends Outcome {
    public ProductWrapper(Object value) {
        super(value);
    }
}
