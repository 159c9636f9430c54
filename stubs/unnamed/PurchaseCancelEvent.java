// Stands in for RevenueCat's cancelled purchase result event.
package unnamed;

public final class PurchaseCancelEvent extends ResultEvent {
}
