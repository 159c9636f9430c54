// Stands in for the purchase library's request policy: the flag it was chosen for.
package unnamed;

public final class RequestPolicy {
    public static final RequestPolicies Companion = new RequestPolicies();
    public final boolean flag;

    public RequestPolicy(boolean flag) {
        this.flag = flag;
    }
}
