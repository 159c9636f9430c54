/*
 * Abstract BaseEntity subtype that only passes its context and entity name up to BaseEntity.
 */
package unnamed;

public abstract class AbstractRequestHandler extends BaseEntity {
    public AbstractRequestHandler(EntityContext context, String entityName) {
        super(context, entityName);
    }
}
