// Stands in for RevenueCat's result type: a success (ProductWrapper) or an error (ErrorResult).
package unnamed;

public abstract class Outcome {
    public final Object value;

    protected Outcome(Object value) {
        this.value = value;
    }
}
