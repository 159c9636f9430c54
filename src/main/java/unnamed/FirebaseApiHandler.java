/*
 * Routes one channel message to a PluginApi operation, chosen by the index fixed at construction.
 * Arguments arrive as a List and are read by position. Each case wraps the reply in a ReplyWrapper
 * with its own kind number and hands a task to FlutterFirebasePlugin.cachedThreadPool, so
 * onMessage returns before the work finishes. Index 2 is the exception: it posts a TimedTask to
 * the calling thread's Looper after 50 ms and never uses the reply. Indexes 0 to 8 have their own
 * cases, and any other value falls to the default.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.TaskRunnable;

import java.util.List;
import java.util.Objects;

public final class FirebaseApiHandler implements ChannelHandler {
    /**
     * Selects the switch case in onMessage and never changes after construction.
     */
    public final int index;
    public final FirebaseApi api;

    public FirebaseApiHandler(FirebaseApi api, int index) {
        this.index = index;
        this.api = api;
    }

    @Override
    public final void onMessage(Object arrayList, ChannelReply reply) {
        int index = this.index;
        FirebaseApi api = this.api;
        switch (index) {
            case 0:
                // getClass() only forces a NullPointerException when the message is null. A
                // message that is not a List fails the cast with ClassCastException.
                arrayList.getClass();
                List list = (List) arrayList;
                // Needs at least two String entries. A shorter standard list throws
                // IndexOutOfBoundsException.
                String first = (String) list.get(0);
                String second = (String) list.get(1);
                ReplyWrapper callback0 = new ReplyWrapper(reply, 25);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(first, second, callback0, (PluginApi) api, 3));
                break;
            case 1:
                ReplyWrapper callback = new ReplyWrapper(reply, 22);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new DelayedRunnable(13, callback, (PluginApi) api));
                break;
            case 2:
                ((PluginApi) api).getClass();
                // Looper.myLooper() is null on a thread without a Looper, so requireNonNull throws
                // there. No reply is sent in this case.
                new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(new TimedTask(1), 50L);
                break;
            case 3:
                ReplyWrapper callback2 = new ReplyWrapper(reply, 23);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new DelayedRunnable(15, callback2, (PluginApi) api));
                break;
            case 4:
                ReplyWrapper callback3 = new ReplyWrapper(reply, 21);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new DelayedRunnable(14, callback3, (PluginApi) api));
                break;
            case 5:
                arrayList.getClass();
                WatchItem item = (WatchItem) ((List) arrayList).get(0);
                ReplyWrapper callback4 = new ReplyWrapper(reply, 24);
                PluginApi nativeApi = (PluginApi) api;
                nativeApi.getClass();
                // This is the only case whose task also gets a Handler bound to the main Looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                FlutterFirebasePlugin.cachedThreadPool.execute(new TaskRunnable(item, nativeApi, callback4, mainHandler, 4));
                break;
            case 6:
                arrayList.getClass();
                String value = (String) ((List) arrayList).get(0);
                ReplyWrapper callback5 = new ReplyWrapper(reply, 19);
                PluginApi nativeApi2 = (PluginApi) api;
                nativeApi2.getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new StringTask(10, value, callback5, nativeApi2));
                break;
            case 7:
                ReplyWrapper callback6 = new ReplyWrapper(reply, 20);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new DelayedRunnable(11, callback6, (PluginApi) api));
                break;
            case 8:
                arrayList.getClass();
                // Unboxing throws NullPointerException if the first entry is null.
                boolean flag = (Boolean) ((List) arrayList).get(0);
                ReplyWrapper booleanCallback = new ReplyWrapper(reply, 26);
                ((PluginApi) api).getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new BooleanTask(flag, booleanCallback, (PluginApi) api));
                break;
            // Reached by any index other than 0 to 8. It reads one String argument.
            default:
                arrayList.getClass();
                String text = (String) ((List) arrayList).get(0);
                ReplyWrapper callback7 = new ReplyWrapper(reply, 27);
                PluginApi nativeApi3 = (PluginApi) api;
                nativeApi3.getClass();
                FlutterFirebasePlugin.cachedThreadPool.execute(new StringTask(9, text, callback7, nativeApi3));
                break;
        }
    }
}
