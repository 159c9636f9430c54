/*
 * Queues Frame operations in order, along with the numbers of int and object operand slots each
 * frame declares, in three growable parallel arrays. push grows the arrays as needed and advances
 * the totals, but does not write operand values. runFrames replays the frames with a cursor whose
 * offsets move past each frame's counts, so each frame sees its own slice of operands, and then
 * clears the buffer.
 */
package unnamed;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class FrameBuffer extends BufferBase {

    public Frame[] frames;
    public int[] intValues;
    public Object[] objectValues;
    /**
     * Number of frames queued; frames beyond it are stale.
     */
    public int size;
    /**
     * Object operand slots reserved so far, summed over queued frames.
     */
    public int objectCount;
    /**
     * Sum of intCount over queued frames.
     */
    public int totalLength;

    public FrameBuffer() {
        this.frames = new Frame[16];
        this.intValues = new int[16];
        this.objectValues = new Object[16];
    }

    public final void clear() {
        this.size = 0;
        this.totalLength = 0;
        Object[] objects = this.objectValues;
        int count = this.objectCount;
        // Nulls only the object slots in use, so their references are released; int slots need no
        // clearing.
        Arrays.fill(objects, 0, count, null);
        this.objectCount = 0;
    }

    /**
     * Runs frames in push order, passing each one the cursor so it reads operands at intOffset and
     * objectOffset.
     */
    public final void runFrames(NodeApplier applier, SlotEditor slots, LifecycleTracker tracker, DiagnosticContext context) {
        if (this.hasFrames()) {
            FrameCursor cursor = new FrameCursor(0);
            cursor.buffer = this;
            FrameBuffer buffer = (FrameBuffer) cursor.buffer;

            while (true) {
                Frame frame = buffer.frames[cursor.index];
                try {
                    frame.execute(cursor, applier, slots, tracker, context);
                } catch (Throwable e) {
                    // With a diagnostic context, the error is annotated with it before being
                    // rethrown. The clear at the end is skipped in that case.
                    if (context != null) {
                        ExceptionUtils.attachContext(e, new TaskDispatcher(5, null, slots, context));
                    }
                    throw e;
                }

                // A frame may move cursor.index itself, so the index is reread and the loop stops
                // once it reaches size.
                int index = cursor.index;
                int count = buffer.size;
                if (index >= count) {
                    break;
                }

                frame = buffer.frames[index];
                cursor.intOffset += frame.intCount;
                cursor.objectOffset += frame.objectCount;
                ++index;
                cursor.index = index;
                if (index >= count) {
                    break;
                }
            }
        }

        // Clears after a full run, so each queued frame runs once per runFrames call.
        this.clear();
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    public final boolean hasFrames() {
        return this.size != 0;
    }

    public final void push(Frame frame) {
        // Each array grows by its own length, at most 1024 slots at a time, and never below the required size.
        int size = this.size;
        Frame[] frames = this.frames;
        if (size == frames.length) {
            // For example, 16 full slots grow to 32, and 2048 grow to 3072.
            frames = new Frame[size + (size > 1024 ? 1024 : size)];
            System.arraycopy(this.frames, 0, frames, 0, size);
            this.frames = frames;
        }

        int totalLength = this.totalLength;
        int intCount = frame.intCount;
        int objectCount = frame.objectCount;
        int requiredInts = totalLength + intCount;
        int[] ints = this.intValues;
        if (requiredInts > ints.length) {
            int grown = ints.length + (ints.length > 1024 ? 1024 : ints.length);
            // If the grown length is still too small, the array jumps straight to the needed size.
            // For example, length 16 with 10 used and a frame needing 40 ints gives 50.
            int[] newInts = new int[grown >= requiredInts ? grown : requiredInts];
            ArraysKt.copyInto(ints, newInts, 0, 0, ints.length);
            this.intValues = newInts;
        }

        int requiredObjects = this.objectCount + objectCount;
        Object[] objects = this.objectValues;
        if (requiredObjects > objects.length) {
            int grown = objects.length + (objects.length > 1024 ? 1024 : objects.length);
            Object[] newObjects = new Object[grown >= requiredObjects ? grown : requiredObjects];
            System.arraycopy(this.objectValues, 0, newObjects, 0, objects.length);
            this.objectValues = newObjects;
        }

        // The frame is stored only after all three arrays have room for it.
        this.frames[this.size++] = frame;
        this.totalLength += frame.intCount;
        this.objectCount += objectCount;
    }


}
