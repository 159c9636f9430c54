// Stands in for the paywall library's prefetch policy type.
package unnamed;

public interface PrefetchPolicy {
}
