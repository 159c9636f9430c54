// Stands in for okio's SegmentPool: takes back a segment that is no longer used.
package unnamed;

public final class SegmentRecycler {
    public static BufferSegment pool;

    public static void recycle(BufferSegment segment) {
        // Every segment is kept, unlike okio, which stops pooling once its cap is reached.
        segment.pos = segment.limit = 0;
        segment.next = pool;
        pool = segment;
    }
}
