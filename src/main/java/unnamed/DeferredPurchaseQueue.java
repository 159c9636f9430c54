/*
 * Peeks the head of a string deque shared through queueHolder and turns it into a PendingPurchase,
 * and removes entries by their encoded string. Each entry holds two parts separated by '!'. Both
 * methods lock this object first and then the deque. A removal that actually happens hands a
 * SyncRunnable to the holder's executor.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

public final class DeferredPurchaseQueue {

    public static WeakReference instance;

    public PurchaseScope queueHolder;

    // entries are stored as two parts separated by '!'
    public final synchronized PendingPurchase peekEntry() {
        PurchaseScope holder = this.queueHolder;
        String entry;
        synchronized ((ArrayDeque) holder.queue) {
            entry = (String) ((ArrayDeque) holder.queue).peek();
        }
        Pattern pattern = PendingPurchase.PATTERN;
        boolean empty = TextUtils.isEmpty(entry);
        PendingPurchase purchase = null;
        if (!empty) {
            // The -1 limit keeps trailing empty parts, so "x!" splits into two parts and is
            // accepted. "x!y!z" splits into three and gives null, as does a null or empty head.
            String[] parts = entry.split("!", -1);
            if (parts.length == 2) {
                purchase = new PendingPurchase(parts[0], parts[1]);
            }
        }
        return purchase;
    }

    public final synchronized void removeEntry(PendingPurchase purchase) {
        PurchaseScope holder = this.queueHolder;
        String encoded = purchase.encoded;
        synchronized ((ArrayDeque) holder.queue) {
            // Only a removal that takes place schedules the sync task; a purchase that is not in
            // the deque changes nothing.
            if (((ArrayDeque) holder.queue).remove(encoded)) {
                ((ScheduledThreadPoolExecutor) holder.executor).execute(new SyncRunnable(6, holder));
            }
        }
    }
}
