// Stands in for Play Billing's listener of updates.
package unnamed;

public interface UpdateListener {
}
