// Stands in for the purchase library's entity context.
package unnamed;

public interface EntityContext {
}
