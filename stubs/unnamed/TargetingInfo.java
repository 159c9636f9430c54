// Stands in for RevenueCat's targeting of a paywall: revision and rule id.
package unnamed;

public final class TargetingInfo {
    public final Integer revision;
    public final String ruleId;

    public TargetingInfo(Integer revision, String ruleId) {
        this.revision = revision;
        this.ruleId = ruleId;
    }
}
