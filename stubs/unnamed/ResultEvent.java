// Stands in for RevenueCat's base of purchase result events.
package unnamed;

public abstract class ResultEvent {
}
