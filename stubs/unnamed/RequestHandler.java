// Stands in for the purchase library's request handler.
package unnamed;

public interface RequestHandler {
}
