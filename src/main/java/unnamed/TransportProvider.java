/*
 * Supplies a new transport from the shared source each time get is called, with the kind choosing
 * the payload encoding and the event setup.
 */
package unnamed;

public final class TransportProvider implements java.util.function.Supplier {
    public final int kind;
    public final TransportSource transportSource;

    public TransportProvider(TransportSource transportSource, int kind) {
        this.kind = kind;
        this.transportSource = transportSource;
    }

    @Override
    public final Object get() {
        // Even kinds use json with FlagValue, and odd kinds use proto with ProtoEventMapper; kinds
        // 0 and 1 pass 27 and kind 2 passes 28. Any kind above 2 gets proto with 28.
        switch (this.kind) {
            case 0:
                return this.transportSource.createTransport("FIREBASE_ML_SDK", new PayloadEncoding("json"), new FlagValue(27));
            case 1:
                return this.transportSource.createTransport("FIREBASE_ML_SDK", new PayloadEncoding("proto"), new ProtoEventMapper(27));
            case 2:
                return this.transportSource.createTransport("FIREBASE_ML_SDK", new PayloadEncoding("json"), new FlagValue(28));
            default:
                return this.transportSource.createTransport("FIREBASE_ML_SDK", new PayloadEncoding("proto"), new ProtoEventMapper(28));
        }
    }
}
