// Stands in for RevenueCat's successful purchase result event.
package unnamed;

public final class SuccessResult extends ResultEvent {
}
