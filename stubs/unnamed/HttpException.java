// Stands in for the purchase library's HTTP failure with its status code.
package unnamed;

public class HttpException extends Exception {
    public final int code;

    public HttpException(int code) {
        this.code = code;
    }
}
