// Stands in for the Firebase plugins' merged Runnable, chosen by kind. Kind 12 tells a listener a
// value; kinds 11 and 13 to 15 (Firebase core's pool tasks) hold the reply wrapper and the plugin and,
// with no Firebase here, do no work.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public DelayedRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 12) {
            ((Function1<Object, Object>) a).invoke(b);
        }
    }
}
