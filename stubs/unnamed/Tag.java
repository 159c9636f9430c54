// Stands in for the paywall library's tag type.
package unnamed;

public interface Tag {
}
