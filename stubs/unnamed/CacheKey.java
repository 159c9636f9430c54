// Stands in for the purchase library's request cache key: equal when id and flag are equal.
package unnamed;

public record CacheKey(String key, boolean flag) {
}
