// Stands in for RevenueCat's paywall asset warmer service, found through ServiceLoader.
package unnamed;

public interface PaywallAssetWarmer {
}
