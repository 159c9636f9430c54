/*
 * Returns a constant chosen by kind on each get call, and LazyValue calls it once and keeps the
 * result. Unknown kinds throw IllegalArgumentException.
 */
package unnamed;

/** Computes a value, chosen by kind. Kind 22: the main screen's splash delay in milliseconds. */
public class ValueProvider {
    public final int kind;

    public ValueProvider(int kind) {
        this.kind = kind;
    }

    public Object get() {
        switch (kind) {
            case 22:
                // The value is boxed as a Long, so readers must cast it to Long, not Integer.
                return 500L;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
