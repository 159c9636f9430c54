// Stands in for the purchase library's request tagged by an int.
package unnamed;

public abstract class HandlerRequest {
    public final int id;

    public HandlerRequest(int id) {
        this.id = id;
    }
}
