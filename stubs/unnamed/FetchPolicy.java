// Stands in for RevenueCat's customer info fetch policy.
package unnamed;

public enum FetchPolicy {
    CACHED, FETCHED
}
