// Stands in for RevenueCat's customer info fetch result.
package unnamed;

public final class CustomerInfoResult {
    public final Outcome outcome;
    public final Boolean hadUnsyncedPurchases;

    public CustomerInfoResult(Outcome outcome, Boolean hadUnsyncedPurchases) {
        this.outcome = outcome;
        this.hadUnsyncedPurchases = hadUnsyncedPurchases;
    }
}
