/*
 * A BiConsumer whose accept ignores its second argument and always throws the error that
 * Errors.errorFor builds from the first.
 */
package unnamed;

public final class ErrorThrower2 implements java.util.function.BiConsumer {

    public static final ErrorThrower2 instance = new ErrorThrower2();

    static {
        // Runs once when the class loads. It registers a Factory(1) binding for ServiceType,
        // wrapped in two further bindings tagged 2 and then 3.
        Injector.register(Injector.bind(ServiceType.class, Injector.tag(Injector.bind(ServiceType.class, Injector.tag(Injector.bind(ServiceType.class, new Factory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors.errorFor(obj);
    }
}
