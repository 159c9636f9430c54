// Stands in for RevenueCat's paywall warm-up session: its coroutine scope and connection manager.
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public class WarmupSession {
    public CoroutineScope scope;
    public ConnectionManager connectionManager;

    public void release() {
    }
}
