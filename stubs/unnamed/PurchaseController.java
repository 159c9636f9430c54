// Stands in for RevenueCat's customer info requester: its config and backend.
package unnamed;

public class PurchaseController {
    public Object config;
    public ServerSyncClient requester;
}
