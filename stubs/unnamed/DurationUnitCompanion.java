// Stands in for the companion object of RevenueCat's DurationUnit.
package unnamed;

public final class DurationUnitCompanion {
}
