// Stands in for RevenueCat's customer info: its verified data.
package unnamed;

public class Event {
    public VerifiedData details;
}
