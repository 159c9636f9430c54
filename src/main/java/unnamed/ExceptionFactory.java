/*
 * An unchecked exception whose only content is its kind number, with no message.
 */
package unnamed;

/** Thrown where a switch over an enum meets a value it has no branch for (kind tells the place). */
public final class ExceptionFactory extends RuntimeException {
    public final int kind;

    public ExceptionFactory(int kind) {
        this.kind = kind;
    }
}
