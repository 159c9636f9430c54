package unnamed;

public final class ShortSerializer implements ValueSerializer {
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    public static final PrimitiveTypeDescriptor descriptor = new PrimitiveTypeDescriptor("kotlin.Short", PrimitiveType.SHORT);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return decoder.decodeShort();
    }

    @Override
    public final void serialize(ValueWriter encoder, Object obj) {
        // Any Number is accepted and narrowed with shortValue(), so out-of-range values wrap. For
        // example, 70000 becomes 4464.
        encoder.encodeShort(((Number) obj).shortValue());
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
