// Stands in for the purchase library's request source.
package unnamed;

public interface RequestSource {
}
