// Stands in for the companion object of RevenueCat's LocalTransactionMetadata.
package unnamed;

public final class LocalTransactionMetadataCompanion {
}
