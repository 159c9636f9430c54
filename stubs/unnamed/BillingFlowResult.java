// Stands in for Play Billing's result of a billing flow.
package unnamed;

public class BillingFlowResult {
}
