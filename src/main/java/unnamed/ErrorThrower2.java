package unnamed;

public final class ErrorThrower2 implements PairConsumer {

    public static final ErrorThrower2 instance = new ErrorThrower2();

    static {
        Injector.register(Injector.bind(ServiceType.class, Injector.scope(Injector.bind(ServiceType.class, Injector.scope(Injector.bind(ServiceType.class, new Factory(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Always throws, built from the first argument; the second argument is ignored.
        throw Errors.unexpected(obj);
    }
}
