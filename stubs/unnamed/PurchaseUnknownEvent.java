// Stands in for RevenueCat's purchase result event of unknown outcome.
package unnamed;

public final class PurchaseUnknownEvent extends ResultEvent {
}
