// Stands in for okio's Source: reads into a buffer under a timeout, and closes.
package unnamed;

public interface ReadableSource {
    long read(long byteCount, SegmentBuffer sink);

    DeadlineTimeout timeout();

    void close();
}
