/*
 * An exception that passes a message, a cause, or both straight to its ImageBaseException
 * superclass.
 */
package unnamed;

public final class ImageException extends ImageBaseException {
    public ImageException(String str) {
        super(str);
    }

    public ImageException(String str, Throwable cause) {
        super(str, cause);
    }

    public ImageException(Throwable cause) {
        super(cause);
    }

}
