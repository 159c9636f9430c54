/*
 * BiConsumer singleton whose accept always throws the error that Errors.errorFor builds from the
 * first argument; the second argument is ignored.
 */
package unnamed;

public final class ThrowingBiConsumer implements java.util.function.BiConsumer {
    public static final ThrowingBiConsumer INSTANCE;

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Errors.errorFor(obj);
    }

    static {
        ThrowingBiConsumer throwingBiConsumer = new ThrowingBiConsumer();
        INSTANCE = throwingBiConsumer;

        Class<ServiceType> apiInterfaceClass = ServiceType.class;
        // Loading this class also registers a ServiceType binding with the Injector, once per
        // class load.
        Injector.register(Injector.bind(apiInterfaceClass, Injector.tag(Injector.bind(apiInterfaceClass, Injector.tag(Injector.bind(apiInterfaceClass, new Factory(1)), 2)), 3)));

    }
}
