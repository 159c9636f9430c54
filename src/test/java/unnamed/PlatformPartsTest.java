/*
 * Drives small platform-glue pieces under Robolectric: coroutine continuations and a flow emitter,
 * a reversed list view, bit-packing holders, Flutter focus, spell-check and cleanup hooks, a
 * web-view popup client, and a notification-tap coroutine. Most tests call a piece once before its
 * dependency is set and once after, checking that the first call does nothing or fails and the
 * second reaches the channel, plugin or view. Calls sent to Dart are captured in
 * EngineMessenger.sentToDart in send order, so indices into it count only the sends that actually
 * happened.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.internal.SendingCollector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {
    /**
     * Final continuation that records whatever result it is resumed with, so a test can check
     * whether a chain finished and with what value.
     */
    static final class Done implements Continuation<Object> {
        Object value;
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { value = result; }
    }

    @Test
    public void continuationsReenterTheirOwnerMarkedAsResumed() {
        Done done = new Done();
        // Resuming inner with "r" stores the result, sets the top bit on its label and reruns its
        // block; the block's non-suspended answer then resumes outer, which does the same. With
        // labels 1 and 2, Integer.MIN_VALUE|1 is -2147483647 and Integer.MIN_VALUE|2 is
        // -2147483646, so done receives "-2147483646/-2147483647:r".
        StateMachineContinuation outer = new StateMachineContinuation(
                (arg, c) -> ((StateMachineContinuation) c).label + "/" + ((StateMachineContinuation) c).value, done);
        outer.label = 2;
        SuspendContinuation inner = new SuspendContinuation(
                (scope, c) -> ((SuspendContinuation) c).label + ":" + ((SuspendContinuation) c).result, outer);
        inner.label = 1;
        inner.resumeWith("r");
        assertEquals((Integer.MIN_VALUE | 2) + "/" + (Integer.MIN_VALUE | 1) + ":r", done.value);

        Done done2 = new Done();
        // The block answers COROUTINE_SUSPENDED only when called with null key and value, which is
        // what the continuation passes when it reruns the block.
        SetDeprecatedStringListContinuation set = new SetDeprecatedStringListContinuation(
                (key, value, c) -> key == null && value == null ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : "bad", done2);
        set.resumeWith("s");
        // A label of 0 becomes Integer.MIN_VALUE after resume and the result is kept; because the
        // block suspended, done2 is never resumed.
        assertEquals(Integer.MIN_VALUE, set.label);
        assertEquals("s", set.result);
        assertNull(done2.value);
    }

    @Test
    public void emitterPassesSuspensionOnAndElseAnswersUnit() {
        Channel unlimited = ChannelKt.Channel(Integer.MAX_VALUE, BufferOverflow.SUSPEND, null);
        // An unlimited channel accepts the element at once, so emit returns Unit and the channel
        // is no longer empty.
        assertSame(Unit.INSTANCE, new SuspendingEmitter(new SendingCollector(unlimited)).emit("a", new Done()));
        assertFalse(unlimited.isEmpty());
        Channel rendezvous = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
        // A rendezvous channel with no receiver cannot take the element, so emit passes
        // COROUTINE_SUSPENDED back.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(),
                new SuspendingEmitter(new SendingCollector(rendezvous)).emit("a", new Done()));
    }

    @Test
    public void reversedListIsALiveReversedView() {
        List<Object> backing = new ArrayList<>(Arrays.asList(1, 2, 3));
        // View index i maps to backing index size-1-i. Traced from [1,2,3]: set(0,30) replaces 3,
        // add(0,4) appends 4, and remove(3) takes backing index 0, the 1, leaving the view
        // [4,30,2].
        ReversedList list = new ReversedList(backing);
        assertEquals(3, list.get(0));
        assertEquals(3, list.set(0, 30));
        list.add(0, 4);
        assertEquals(Arrays.asList(1, 2, 30, 4), backing);
        assertEquals(1, list.remove(3));
        assertEquals(Arrays.asList(4, 30), list.subList(0, 2));
        // Inserting at view position 1 puts 9 between 4 and 30, which is backing [2,30,9,4];
        // clearing view range 1 to 3 then removes 9 and 30.
        list.listIterator(1).add(9);
        assertEquals(Arrays.asList(4, 9, 30, 2), new ArrayList<Object>(list));
        list.subList(1, 3).clear();
        assertEquals(Arrays.asList(2, 4), backing);
        // With size 2, get(2) is past the end and add accepts at most index 2, so both throw.
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(3, 0));
    }

    @Test
    public void smallHoldersComputeTheirValues() {
        // The first float's IEEE 754 bits fill the high 32 bits and the second's the low 32: 1f is
        // 0x3F800000 and -2f is 0xC0000000.
        assertEquals(0x3F800000C0000000L, FloatPacker.packFloats(1f, -2f));
        // Integer.MIN_VALUE marks an unset location, while 0 counts as a real one.
        assertFalse(new LocationHolder(Integer.MIN_VALUE).isLocated());
        LocationHolder at0 = new LocationHolder(0);
        assertTrue(at0.isLocated());
        assertTrue(at0.toString().endsWith("{ location = 0 }"));
        long[] first = new long[10];
        long[] second = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        // Copies as many leading elements as the first array holds, 10 of the 11, so first[9]
        // becomes 10.
        new LongArrayTriple(first, second, null).copyPrefix(first, second);
        assertEquals(10, first[9]);
    }

    @Test
    public void focusSendsViewFocusedAndBlurTellsTheEditor() {
        EngineMessenger messenger = new EngineMessenger();
        View view = new View(RuntimeEnvironment.getApplication());
        TextInputState state = new TextInputState();
        // Before the channel exists, gaining focus sends nothing, so sentToDart index 0 comes from
        // the next call.
        new FocusChangeListener(state, 7, 1).onFocusChange(view, true);
        state.channelHolder.channel = new MethodChannel(messenger, "flutter/platform_views_2");
        state.editor = new TextInputPlugin();
        new FocusChangeListener(state, 7, 1).onFocusChange(view, true);
        // Gaining focus sends viewFocused with view id 7 and no reply handler; losing focus tells
        // the editor to clear view 7.
        new FocusChangeListener(state, 7, 1).onFocusChange(view, false);
        assertArrayEquals(new Object[] {"flutter/platform_views_2", "viewFocused", 7, null}, messenger.sentToDart.get(0));
        assertEquals(7, state.editor.clearedViewId);

        PlatformViewsController controller = new PlatformViewsController();
        // Mode 0 does the same for a PlatformViewsController; this blur, before its channel and
        // plugin exist, sends nothing and does not fail.
        new FocusChangeListener(controller, 3, 0).onFocusChange(view, false);
        controller.platformViewsChannel.channel = new MethodChannel(messenger, "flutter/platform_views");
        controller.textInputPlugin = new TextInputPlugin();
        new FocusChangeListener(controller, 3, 0).onFocusChange(view, true);
        new FocusChangeListener(controller, 3, 0).onFocusChange(view, false);
        assertEquals("flutter/platform_views", messenger.sentToDart.get(1)[0]);
        assertEquals(3, controller.textInputPlugin.clearedViewId);
    }

    @Test
    public void spellCheckHandsOnInitiateOnly() {
        PluginHolder holder = new PluginHolder();
        SpellCheckHandler handler = new SpellCheckHandler(holder);
        EngineMessenger.Reply reply = new EngineMessenger.Reply();
        // With no handler registered the call gets no reply at all, not even notImplemented.
        handler.onMethodCall(new MethodCall("SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en", "teh"))), reply);
        assertFalse(reply.replied);
        holder.spellCheckHandler = (locale, text, result) -> {
            if (text.isEmpty()) throw new IllegalStateException("empty");
            result.success(locale + ":" + text);
        };
        handler.onMethodCall(new MethodCall("SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en", "teh"))), reply);
        assertEquals("en:teh", reply.value);
        // An exception from the handler comes back as an error carrying the exception's message.
        handler.onMethodCall(new MethodCall("SpellCheck.initiateSpellCheck", new ArrayList<>(Arrays.asList("en", ""))), reply);
        assertEquals("empty", reply.errorMessage);
        handler.onMethodCall(new MethodCall("SpellCheck.other", null), reply);
        assertTrue(reply.notImplemented);
    }

    @Test
    public void cleanupDisposesTasksViewsAndClients() {
        FlutterEngine state = new FlutterEngine();
        List<String> log = new ArrayList<>();
        Task task = new Task() {
            public void onStart() { log.add("start"); }
            public void dispose() { log.add("dispose"); }
        };
        state.tasks.add(task);
        state.platformViewsController.platformViews.put(4, "view4");
        state.platformViewsController.platformViews.put(9, "view9");
        state.textInputState.clients.put(2, "client2");
        state.listener.target = "engine";
        // Mode 0 disposes every registered task, empties the platform views and text-input
        // clients, and clears the listener's target.
        new ViewCleanupTask(0, state).dispose();
        assertEquals(Arrays.asList("dispose"), log);
        assertEquals(0, state.platformViewsController.platformViews.size());
        assertEquals(0, state.textInputState.clients.size());
        assertNull(state.listener.target);
        PlatformViewHolder holder = new PlatformViewHolder();
        holder.task = task;
        // Mode 1 on a view holder calls onStart on its task rather than dispose.
        new ViewCleanupTask(1, holder).dispose();
        assertEquals(Arrays.asList("dispose", "start"), log);
    }

    @Test
    public void popupWindowGetsANewWebView() {
        WebViewActivity activity = new WebViewActivity();
        WebView parent = new WebView(RuntimeEnvironment.getApplication());
        WebView.WebViewTransport transport = parent.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        PopupWindowClient client = new PopupWindowClient(activity);
        // The activity's webview is unset, so reading it throws
        // UninitializedPropertyAccessException.
        assertThrows(UninitializedPropertyAccessException.class, () -> client.onCreateWindow(parent, false, true, message));
        activity.webview = parent;
        // With the webview set, a new WebView with a PopupWebViewClient is placed in the transport
        // carried by the message, and the call returns true.
        assertTrue(client.onCreateWindow(parent, false, true, message));
        WebView popup = transport.getWebView();
        assertNotSame(parent, popup);
        assertTrue(Shadows.shadowOf(popup).getWebViewClient() instanceof PopupWebViewClient);
    }

    @Test
    public void notificationTapIsSentAndItsAnswerCompletes() {
        EngineMessenger messenger = new EngineMessenger();
        DownloaderPlugin plugin = new DownloaderPlugin();
        CompletableDeferred answer = CompletableDeferredKt.CompletableDeferred((Job) null);
        NotificationTapCoroutine tap = new NotificationTapCoroutine(plugin, "p", 5, answer, null);
        // Without a channel the coroutine returns null and sends nothing.
        assertNull(tap.invoke(null, new Done()));
        plugin.channel = new MethodChannel(messenger, "bg");
        // With a channel it sends notificationTap with ["p", 5] and a Result; answering that
        // Result with true completes the deferred with true.
        assertSame(Unit.INSTANCE, tap.invoke(null, new Done()));
        Object[] sent = messenger.sentToDart.get(0);
        assertEquals("notificationTap", sent[1]);
        assertEquals(Arrays.asList("p", 5), sent[2]);
        ((MethodChannel.Result) sent[3]).success(true);
        assertEquals(true, answer.getCompleted());
        // A failure result passed to invokeSuspend is rethrown.
        assertThrows(IllegalStateException.class, () -> tap.invokeSuspend(ResultKt.createFailure(new IllegalStateException())));
    }
}
