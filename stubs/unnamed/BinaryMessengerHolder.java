// Stands in for the Flutter embedding's holder of the engine's messenger (the Dart executor).
package unnamed;

public final class BinaryMessengerHolder {
    public final Object messenger;

    public BinaryMessengerHolder(Object messenger) {
        this.messenger = messenger;
    }
}
