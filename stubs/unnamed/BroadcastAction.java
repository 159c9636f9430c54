// Stands in for Play Billing's broadcast action of an update.
package unnamed;

public enum BroadcastAction {
    BROADCAST_ACTION_UNSPECIFIED
}
