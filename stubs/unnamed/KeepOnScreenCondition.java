// Stands in for androidx splash screen's keep-on-screen condition: the splash stays while it is
// active.
package unnamed;

public interface KeepOnScreenCondition {
    boolean isActive();
}
