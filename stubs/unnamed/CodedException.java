// Stands in for the purchase library's exception carrying a cause (and taking a code).
package unnamed;

public class CodedException extends Exception {
    public CodedException(Exception cause, int code) {
        super(cause);
    }
}
