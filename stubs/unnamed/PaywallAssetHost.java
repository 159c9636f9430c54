// Stands in for RevenueCat's host of paywall asset warming.
package unnamed;

public interface PaywallAssetHost {
}
