/*
 * BiConsumer whose accept always throws the error that Errors.errorFor builds from its first
 * argument. Loading the class also registers a ServiceType binding with Injector.
 */
package unnamed;

public final class ErrorThrowingHandler implements java.util.function.BiConsumer {
    public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

    static {
        Class<ServiceType> type = ServiceType.class;
        Injector.register(Injector.bind(ServiceType.class, Injector.tag(Injector.bind(type, new Factory(1)), 2)));
    }

    @Override
    public final void accept(Object scope, Object key) {
        throw Errors.errorFor(scope);
    }
}
