package unnamed;

/**
 * A consumer that always throws.
 */
public final class ErrorThrower implements PairConsumer {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        Class<DeclaredException> cls = DeclaredException.class;
        Injector.install(Injector.bind(DeclaredException.class, Injector.tag(Injector.bind(cls, Injector.tag(Injector.bind(cls, new IntTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The first argument becomes the thrown error. The second is ignored.
        throw Errors.asThrowable(obj);
    }
}
