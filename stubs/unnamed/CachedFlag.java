// Stands in for RevenueCat's cached verification flag of a purchase.
package unnamed;

public final class CachedFlag {
    public final Boolean value;

    public CachedFlag(Boolean value) {
        this.value = value;
    }
}
