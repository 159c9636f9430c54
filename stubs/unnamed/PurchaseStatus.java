// Stands in for RevenueCat's purchase states.
package unnamed;

public enum PurchaseStatus {
    PURCHASED, PENDING
}
