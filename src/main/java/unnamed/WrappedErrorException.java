/*
 * Exception that takes a cause and an int and hands both unchanged to CodedException.
 */
package unnamed;

public class WrappedErrorException extends CodedException {
    public WrappedErrorException(Exception exc, int i) {
        super(exc, i);
    }
}
