// Stands in for the purchase library's request tagged by an int.
package unnamed;

public abstract class HandlerRequest {
    public HandlerRequest(int id) {
    }
}
