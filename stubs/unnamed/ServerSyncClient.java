// Stands in for RevenueCat's backend. There is no server: requests and syncs go unanswered; a test
// overrides them.
package unnamed;

import java.util.List;

public class ServerSyncClient {
    public void request(ResponseHandler onResponse, ErrorHandler onError) {
    }

    public void sync(List records, boolean flag, String payload, SyncMode mode, boolean force, SyncResultCallback onSuccess, SyncResultCallback onError) {
    }
}
