/*
 * Drives ProcessTextActivity under Robolectric through its shared-data channel, calling it through
 * the engine's messenger as the Dart side would. Each test builds the activity from a process-text
 * or send intent and calls a channel method. It then checks the reply, the next started activity
 * and whether the activity is finishing. The helpers open, selection, call and started are the
 * only way into the activity, so every test follows launch, call, inspect.
 */
package io.cyvivel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EngineMessenger;
import unnamed.EnginePluginA;

@RunWith(RobolectricTestRunner.class)
public class ProcessTextActivityTest {
    /**
     * setup() runs create, start and resume, so the engine and its messenger exist before the
     * first call.
     */
    static ProcessTextActivity open(Intent intent) {
        return Robolectric.buildActivity(ProcessTextActivity.class, intent).setup().get();
    }

    static ProcessTextActivity selection(String text) {
        return open(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text));
    }

    /**
     * Reaches the messenger through engineHolder.state.messengerHolder and casts it to
     * EngineMessenger. The channel name is fixed, so only the method and args vary.
     */
    static EngineMessenger.Reply call(ProcessTextActivity activity, String method, Object args) {
        return ((EngineMessenger) activity.engineHolder.state.messengerHolder.messenger).call("app.channel.shared.data", method, args);
    }

    /**
     * Takes the next intent from the shadow's queue of started activities. A second call returns
     * the one after it, or null when none is left.
     */
    static Intent started(ProcessTextActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void selectedTextOpensPopupMainAndIsAnsweredOnce() {
        ProcessTextActivity activity = selection("word");
        assertEquals("popupMain", activity.engineHolder.state.dartEntrypoint);
        assertEquals("word", call(activity, "getSharedText", null).value);
        // The shared text is handed out once: asking again gets null.
        assertNull(call(activity, "getSharedText", null).value);
    }

    @Test
    public void openWordCardOpensTheWordLinkOrElseSendsTheTextToMain() {
        ProcessTextActivity activity = selection("x");
        assertTrue(call(activity, "openWordCard", Map.of("word", "a/b c", "wordId", 7)).replied);
        Intent intent = started(activity);
        // The word and id go into the link: "a/b c" is percent-encoded to a%2Fb%20c and 7 becomes
        // the id parameter. The intent is limited to this app's package.
        assertEquals(Uri.parse("exampleapp://widget/word/a%2Fb%20c?id=7"), intent.getData());
        assertEquals(activity.getPackageName(), intent.getPackage());
        assertTrue(activity.isFinishing());

        activity = selection("x");
        // Without a word, the text goes to the main activity instead of a word link.
        call(activity, "openWordCard", Map.of());
        assertEquals(CyvivelActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void openProDoorOpensPaywallOrLoginElseOnlyLogs() {
        ProcessTextActivity activity = selection("x");
        // Both doors reply success with null, but only login starts a link and finishes. An
        // unknown door such as shop leaves the activity open and starts nothing.
        assertEquals("success null", call(activity, "openProDoor", "login").toString());
        assertEquals(Uri.parse("exampleapp://widget/login"), started(activity).getData());
        assertTrue(activity.isFinishing());

        activity = selection("x");
        assertEquals("success null", call(activity, "openProDoor", "shop").toString());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeFinishesOpenInAppSendsTextAndUnknownIsNotImplemented() {
        ProcessTextActivity activity = selection("x");
        call(activity, "close", null);
        assertTrue(activity.isFinishing());

        // A send intent keeps the activity open until openInApp passes the new text on as a fresh
        // ACTION_SEND to the main activity.
        activity = open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared"));
        assertFalse(activity.isFinishing());
        call(activity, "openInApp", "more");
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("more", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(CyvivelActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A method name the activity does not handle answers notImplemented, even once the
        // activity is finishing.
        assertTrue(call(activity, "other", null).notImplemented);
    }

    @Test
    public void sharedFileGoesOnToMainScreen() {
        Uri file = Uri.parse("content://other/f.pdf");
        ProcessTextActivity activity = open(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, file));
        // A shared file is not shown in the popup. It is forwarded at once to the main activity
        // with the same EXTRA_STREAM URI, and the activity finishes.
        Intent intent = started(activity);
        assertEquals(CyvivelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extraPluginsAreAddedOnce() {
        ProcessTextActivity activity = selection("x");
        // A second configureEngine call must not add plugins again: the total stays the same and
        // EnginePluginA appears once.
        activity.configureEngine();
        assertEquals(13, activity.engineHolder.state.plugins.added.size());
        assertEquals(1, activity.engineHolder.state.plugins.added.stream().filter(p -> p instanceof EnginePluginA).count());
    }
}
