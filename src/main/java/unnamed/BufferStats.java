/*
 * Counts how many ring-buffer slots are readable at the current elapsed-realtime instant and
 * returns that count in a snapshot.
 */
package unnamed;

import android.os.SystemClock;

public abstract class BufferStats {
    public static final Sampler SAMPLER = new Sampler(21);

    public static BufferSnapshot countAvailable(RingBuffer buffer) {
        // The time is read once before the loop, so every slot is judged against the same instant.
        long timeNow = SystemClock.elapsedRealtime();
        int size = buffer.slots.length;
        int availableCount = 0;
        for(int i = 0; i < size; i++){
            if(buffer.isReadable(i, timeNow)) availableCount++;
        }
        return new BufferSnapshot(1, 0, size, availableCount);
    }

}
