/*
 * Five result kinds, each holding an int code equal to its ordinal, from 0 to 4.
 */
package unnamed;

public enum ResultCode {
    UNAUTHORIZED(0),
    AUTHORIZE_FAILURE(1),
    PENDING_INTENT_EXCEPTION(2),
    API_EXCEPTION(3),
    NO_ACTIVITY(4);

    public static final CodeLookup LOOKUP = new CodeLookup(16);
    public final int code;

    ResultCode(int code) {
        this.code = code;
    }

}
