package unnamed;

public final class ErrorThrowingHandler implements PairConsumer {
    public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

    static {
        Class<ServiceType> type = ServiceType.class;
        ServiceRegistry.register(ServiceRegistry.bind(ServiceType.class, ServiceRegistry.scope(ServiceRegistry.bind(type, new ServiceFactory(1)), 2)));
    }

    @Override
    public final void fail(Object scope, Object key) {
        // Never returns normally; key is ignored and the error is built from scope.
        throw Errors.createError(scope);
    }
}
