/*
 * Adds a RequestHandler reference to HandlerRequest, passing the int straight through.
 */
package unnamed;

public final class WrappedRequest extends HandlerRequest {
    public final RequestHandler handler;

    public WrappedRequest(int i, RequestHandler handler) {
        super(i);
        this.handler = handler;
    }
}
