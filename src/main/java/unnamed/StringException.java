/*
 * A backend exception that carries only a message string.
 */
package unnamed;

public class StringException extends BackendException {
    public StringException(String str) {
        super(str);
    }
}
