// Stands in for RevenueCat's failed result.
package unnamed;

public final class ErrorResult extends Outcome {
    public ErrorResult(Object value) {
        super(value);
    }
}
