// Stand-in for media3's parsable byte array.
package unnamed;

public final class ParsableBytes {
    public final byte[] data;

    public ParsableBytes(int limit) {
        this(new byte[limit]);
    }

    public ParsableBytes(byte[] data) {
        this.data = data;
    }
}
