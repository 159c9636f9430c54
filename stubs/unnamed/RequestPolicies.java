// Stands in for the purchase library's request policy choice.
package unnamed;

public final class RequestPolicies {
    public static RequestPolicy forFlag(boolean flag) {
        return new RequestPolicy(flag);
    }
}
