// Stands in for Kotlin's adapted function reference base: keeps the bound receiver.
package unnamed;

public abstract class FunctionAdapter {
    public final Object receiver;

    /**
     * Keeps only the receiver; Kotlin's AdaptedFunctionReference also keeps owner, name, signature
     * and arity for equality.
     */
    public FunctionAdapter(int type, Object receiver, Class owner, String name, String signature, int arity, int flags) {
        this.receiver = receiver;
    }
}
