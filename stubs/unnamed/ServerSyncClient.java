// Stands in for RevenueCat's backend. There is no server: requests and syncs go unanswered; a test
// overrides them. It holds the listener it tells of customer info (a Function2 of the info and a flag).
package unnamed;

import java.util.List;

public class ServerSyncClient {
    public Object listener;

    public void request(ResponseHandler onResponse, ErrorHandler onError) {
    }

    public void sync(List records, boolean flag, String payload, SyncMode mode, boolean force, SyncResultCallback onSuccess, SyncResultCallback onError) {
    }
}
