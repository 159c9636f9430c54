// Stands in for okio's Buffer: a list of segments from head, and its byte count.
package unnamed;

public final class SegmentBuffer {
    public BufferSegment head;
    public long size;

    /** The tail segment if it has minCapacity bytes free, else a new tail. */
    public BufferSegment writableSegment(int minCapacity) {
        // Unlike okio, there is no check that minCapacity fits one segment.
        if (head == null) {
            return head = new BufferSegment();
        }
        BufferSegment tail = head;
        while (tail.next != null) {
            tail = tail.next;
        }
        if (tail.limit + minCapacity > tail.data.length) {
            tail = tail.next = new BufferSegment();
        }
        return tail;
    }
}
