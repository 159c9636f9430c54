/*
 * Builds or throws the runtime exceptions used elsewhere: turning any value into a
 * RuntimeException, throwing IllegalStateException, and making Kotlin's Nothing-value error.
 */
package unnamed;

public final class Errors {
    /** The error for a rejected value: the value itself when it is a RuntimeException, else one wrapping or naming it. */
    public static RuntimeException errorFor(Object value) {
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        // A checked Throwable such as an IOException becomes the cause of a new RuntimeException,
        // and any other value, such as 42, gives an IllegalArgumentException with the message
        // "Unsupported value: 42".
        return value instanceof Throwable ? new RuntimeException((Throwable) value) : new IllegalArgumentException("Unsupported value: " + value);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Kotlin's error for a Nothing-typed call that returned (its class is internal to Kotlin source). */
    public static RuntimeException nothingValue() {
        return new kotlin.KotlinNothingValueException();
    }
}
