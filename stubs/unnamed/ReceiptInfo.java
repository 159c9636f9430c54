// Stands in for RevenueCat's receipt info.
package unnamed;

public interface ReceiptInfo {
}
