// Stands in for RevenueCat's sync modes (the constant the app's files name).
package unnamed;

public enum SyncMode {
    UNSYNCED_ACTIVE_PURCHASES
}
