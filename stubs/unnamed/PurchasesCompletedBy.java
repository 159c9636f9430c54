// Stands in for RevenueCat's enum of who completes purchases (no constant is named by the app's files).
package unnamed;

public enum PurchasesCompletedBy {
}
