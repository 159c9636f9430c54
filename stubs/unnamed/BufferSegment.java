// Stands in for okio's Segment: 8192 bytes, the readable range [pos, limit), the next segment.
package unnamed;

public final class BufferSegment {
    public final byte[] data = new byte[8192];
    public int pos;
    public int limit;
    public BufferSegment next;

    /** Unlinks this segment and returns the one after it. */
    public BufferSegment pop() {
        // Unlike okio's, this keeps no prev link and never relinks the neighbours.
        BufferSegment result = next;
        next = null;
        return result;
    }
}
