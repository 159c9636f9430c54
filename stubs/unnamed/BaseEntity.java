// Stands in for the purchase library's named entity on a context.
package unnamed;

public abstract class BaseEntity {
    public BaseEntity(EntityContext context, String entityName) {
    }
}
