// Stand-in for media3's parsable byte array: bytes read big-endian from a position up to a limit.
package unnamed;

public final class ParsableBytes {
    public byte[] data;
    public int position;
    private int limit;

    public ParsableBytes() {
        this(new byte[0]);
    }

    public ParsableBytes(int limit) {
        this(new byte[limit]);
    }

    public ParsableBytes(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    /**
     * Here setPosition and skipBytes take any position; media3 throws IllegalArgumentException for
     * one outside 0 to the limit.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[position++] & 0xFF);
        }
        return value;
    }
}
