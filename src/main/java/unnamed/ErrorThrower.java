/*
 * Throws, as a two-argument callback, the error that Errors builds for its first argument, and
 * registers its injection bindings when the class loads.
 */
package unnamed;

public final class ErrorThrower implements java.util.function.BiConsumer {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        Class<DeclaredException> cls = DeclaredException.class;
        // Binds DeclaredException to Factory(1), then tags the bindings with 2 and 3, and
        // registers the outer binding.
        Injector.register(Injector.bind(DeclaredException.class, Injector.tag(Injector.bind(cls, Injector.tag(Injector.bind(cls, new Factory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The second argument is ignored.
        throw Errors.errorFor(obj);
    }
}
