/*
 * Adapts two kinds of byte source to one ReadableSource. For kind 0, target is a WatchdogTimeout
 * and inner the wrapped StreamSourceAdapter, and each read and close runs between the timeout's
 * enter and exit. For other kinds, target is an InputStream and inner a DeadlineTimeout checked
 * before every read, which copies bytes into the sink's segments. Checked exceptions pass through
 * rethrow, so the methods need not declare them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

public final class StreamSourceAdapter implements ReadableSource {

    public final int kind;
    public final Object target;
    public final Object inner;

    public StreamSourceAdapter(int kind, Object target, Object inner) {
        this.kind = kind;
        this.target = target;
        this.inner = inner;
    }

    @Override
    public final void close() {
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 0: {
                    WatchdogTimeout timeout = (WatchdogTimeout) target;
                    StreamSourceAdapter source = (StreamSourceAdapter) this.inner;
                    // exit reports whether the timeout fired during the call. If it did, an
                    // IOException from the source is replaced by the timeout's exception, and even
                    // a successful close becomes one.
                    timeout.enter();
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            source.close();
                            Unit unit = Unit.INSTANCE;
                        } catch (IOException ex) {
                            throw timeout.exit() ? timeout.timeoutException(ex) : ex;
                        }
                    } catch (Throwable t) {
                        // Other throwables also pass through exit before they propagate.
                        timeout.exit();
                        throw t;
                    }
                    if (timeout.exit()) {
                        throw timeout.timeoutException(null);
                    }
                    return;
                }
                default:
                    ((InputStream) target).close();
                    return;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final DeadlineTimeout timeout() {
        switch (this.kind) {
            case 0: {
                WatchdogTimeout timeout1 = (WatchdogTimeout) this.target;
                return timeout1;
            }
            default: {
                return (DeadlineTimeout) this.inner;

            }
        }
    }

    @Override
    public final long read(long byteCount, SegmentBuffer sink) {
        try {
            int kind = this.kind;
            Object target = this.target;
            Object inner = this.inner;
            switch (kind) {
                case 0: {
                    WatchdogTimeout timeout = (WatchdogTimeout) target;
                    StreamSourceAdapter source = (StreamSourceAdapter) inner;
                    timeout.enter();

                    long bytesRead;
                    try {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            bytesRead = source.read(byteCount, sink);
                        } catch (IOException ex) {
                            throw timeout.exit() ? timeout.timeoutException(ex) : ex;
                        }
                    } catch (Throwable t) {
                        timeout.exit();
                        throw t;
                    }
                    // As in close, a read that finished after the timeout fired is reported as a
                    // timeout, and its bytes are not returned.
                    if (timeout.exit()) {
                        throw timeout.timeoutException(null);
                    }
                    return bytesRead;
                }
                default:
                    try {
                        ((DeadlineTimeout) inner).throwIfReached();
                        BufferSegment s = sink.writableSegment(1);
                        // Reads at most byteCount, and only into the free tail of one 8192-byte
                        // segment, so a single call returns at most that much.
                        int maxToCopy = (int) Math.min(byteCount, (long) (8192 - s.limit));
                        int bytesRead = ((InputStream) target).read(s.data, s.limit, maxToCopy);
                        long count;
                        if (bytesRead == -1) {
                            // At end of stream, a segment that received nothing, where pos equals
                            // limit, is unlinked from the sink and recycled, so no empty segment
                            // is left at the head.
                            if (s.pos == s.limit) {
                                sink.head = s.pop();
                                SegmentRecycler.recycle(s);
                            }

                            count = -1L;
                        } else {
                            // The segment's limit and the sink's total size both grow by the bytes
                            // read.
                            s.limit += bytesRead;
                            sink.size += (long) bytesRead;
                            count = bytesRead;
                        }

                        return count;
                    } catch (AssertionError e) {
                        // An AssertionError that SocketErrors marks as a socket-name error becomes
                        // an IOException; others propagate unchanged.
                        if (SocketErrors.isSocketNameError(e)) {
                            throw new IOException(e);
                        }

                        throw e;
                    }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                StreamSourceAdapter inner = (StreamSourceAdapter) this.inner;
                // For example, this gives AsyncTimeout.source(source(...)) when it wraps a stream
                // adapter.
                return "AsyncTimeout.source(" + inner + ")";
            default:
                InputStream in = (InputStream) target;
                return "source(" + in + ")";
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
