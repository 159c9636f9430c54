/*
 * Encoder whose encode always throws the error Errors.errorFor builds from the value; loading the
 * class also registers ServiceType bindings with Injector.
 */
package unnamed;

public final class UnsupportedValueEncoder implements ValueEncoder {
    public static final UnsupportedValueEncoder INSTANCE = new UnsupportedValueEncoder();

    static {
        Injector.register(Injector.bind(ServiceType.class, Injector.tag(Injector.bind(ServiceType.class, Injector.tag(Injector.bind(ServiceType.class, new Factory(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw Errors.errorFor(obj);
    }
}
