// Stands in for RevenueCat's paywall data posted with a receipt.
package unnamed;

public interface PaywallPostReceiptData {
}
