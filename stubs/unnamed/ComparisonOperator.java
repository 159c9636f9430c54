// Stands in for RevenueCat's comparison operator of a paywall condition.
package unnamed;

public enum ComparisonOperator {
    LESS_THAN, EQUALS, GREATER_THAN
}
