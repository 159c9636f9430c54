// Stands in for the purchase library's named entity on a context.
package unnamed;

public abstract class BaseEntity {
    public final EntityContext context;
    public final String entityName;

    public BaseEntity(EntityContext context, String entityName) {
        this.context = context;
        this.entityName = entityName;
    }
}
