// Stands in for the purchase library's request holder: its context and request id.
package unnamed;

public class RequestHolder {
    public RequestContext context;
    public Object requestId;
}
