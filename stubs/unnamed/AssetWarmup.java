// Stands in for RevenueCat's paywall asset warm-up start.
package unnamed;

public final class AssetWarmup {
    public static void start() {
    }
}
