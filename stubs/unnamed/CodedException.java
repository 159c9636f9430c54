// Stands in for the purchase library's exception carrying a cause and a code.
package unnamed;

public class CodedException extends Exception {
    public final int code;

    public CodedException(Exception cause, int code) {
        super(cause);
        this.code = code;
    }
}
