/*
 * Robolectric tests that drive CyvivelActivity through its Flutter engine's messenger. controller
 * builds the activity and sets it up, and messenger takes the EngineMessenger out of the engine
 * holder. call and info send a method call on a channel and return its Reply, and await polls the
 * main looper for replies made on other threads. Each test checks a reply's value, errorCode,
 * replied or notImplemented fields, with shadows providing displays, packages, content and
 * settings.
 */
package io.cyvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.Display;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

import unnamed.BinaryMessengerHolder;
import unnamed.EngineMessenger;

@RunWith(RobolectricTestRunner.class)
public class CyvivelActivityTest {
    // As on Android, each activity gets its own display-bound context (CyvivelActivity reads its display).
    @Before
    public void activityContexts() {
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void noActivityContexts() {
        // System properties are shared by the whole process, so clearing the property keeps it
        // from reaching test classes that run later in the same JVM.
        System.clearProperty("robolectric.createActivityContexts");
    }

    static ActivityController<CyvivelActivity> controller(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the engine and its
        // channels exist when this returns.
        return Robolectric.buildActivity(CyvivelActivity.class, intent).setup();
    }

    static EngineMessenger messenger(CyvivelActivity activity) {
        // The cast works only when the engine's messenger is an EngineMessenger, and any other
        // type throws ClassCastException here.
        BinaryMessengerHolder holder = activity.engineHolder.state.messengerHolder;
        return (EngineMessenger) holder.messenger;
    }

    static EngineMessenger.Reply call(CyvivelActivity activity, String channel, String method, Object args) {
        return messenger(activity).call(channel, method, args);
    }

    @Test
    public void splashIsHeldUntilTheDelayHasPassed() {
        CyvivelActivity activity = controller(new Intent()).get();
        View content = activity.findViewById(android.R.id.content);
        // dispatchOnPreDraw returns true when a listener cancels the draw, so true here means the
        // splash still holds the first frame.
        assertTrue(content.getViewTreeObserver().dispatchOnPreDraw());
        // Idling the looper for 500 ms runs the task posted with the splash delay, after which the
        // pre-draw listener lets frames through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(content.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void launchDropsARecentsIntentPicksTheFastestModeAndLaysOutWithoutLimits() {
        // The modes run at 60, 120 and 90 Hz in that order, and the expected id 2 is the 120 Hz
        // one, so the fastest mode wins whatever its position.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 1920, 60f), new Display.Mode(2, 1080, 1920, 120f), new Display.Mode(3, 1080, 1920, 90f));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "old")
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        CyvivelActivity activity = controller(share).get();
        assertEquals(Intent.ACTION_MAIN, activity.getIntent().getAction());
        assertNull(call(activity, "app.channel.shared.data", "getSharedText", null).value);
        assertEquals(2, activity.getWindow().getAttributes().preferredDisplayModeId);
        // Masking with 512 checks a single window flag bit, the one the test name calls laying out
        // without limits.
        assertEquals(512, activity.getWindow().getAttributes().flags & 512);
    }

    static EngineMessenger.Reply info(CyvivelActivity activity, String method, Object args) {
        return call(activity, "io.cyvivel/info", method, args);
    }

    static EngineMessenger.Reply await(EngineMessenger.Reply reply) throws InterruptedException {
        // Up to 500 rounds of 10 ms sleep, about 5 seconds, each idling the main looper so posted
        // replies run; the reply is returned even if nothing arrived, and the caller's assertion
        // then fails.
        for (int i = 0; i < 500 && !reply.replied; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void sharedTextPrefersProcessTextAndIsHandedOutOnce() {
        CyvivelActivity activity = controller(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "selected").putExtra(Intent.EXTRA_TEXT, "shared")).get();
        assertEquals("selected", call(activity, "app.channel.shared.data", "getSharedText", null).value);
        // The second call returns null, so the text is consumed on the first read.
        assertNull(call(activity, "app.channel.shared.data", "getSharedText", null).value);
    }

    @Test
    public void copySharedFileCopiesForeignContentOnly() throws Exception {
        ProviderInfo foreign = new ProviderInfo();
        foreign.authority = "com.other.files";
        foreign.packageName = "com.other";
        // Registering a provider under another package's authority makes URIs on com.other.files
        // foreign content.
        Robolectric.buildContentProvider(ForeignProvider.class).create(foreign);
        CyvivelActivity activity = controller(new Intent()).get();
        Uri uri = Uri.parse("content://com.other.files/f?name=a/b.txt");
        // The shadow content resolver hands out "hello" as this URI's stream.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("hello".getBytes()));
        // await is needed because the copy replies from another thread through a handler post.
        EngineMessenger.Reply copied = await(info(activity, "copySharedFile", uri.toString()));
        // The reply itself is the assertion message, so a timeout or error reply shows its
        // contents.
        assertEquals(copied.toString(), new File(activity.getCacheDir(), "shared_files/b.txt").getPath(), copied.value);
        assertEquals("hello", Files.readString(new File((String) copied.value).toPath()));
        // The app's own provider authority and a file URI both get UNREADABLE without await, so
        // these refusals reply at once.
        assertEquals("UNREADABLE", info(activity, "copySharedFile", "content://io.cyvivel.androidx-startup/f").errorCode);
        assertEquals("UNREADABLE", info(activity, "copySharedFile", "file:///sdcard/b.txt").errorCode);
    }

    /**
     * Builds the ResolveInfo that the package manager returns for a TTS service query, with system
     * status set through FLAG_SYSTEM.
     */
    static ResolveInfo tts(String packageName, int priority, boolean system) {
        ResolveInfo info = new ResolveInfo();
        info.priority = priority;
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = packageName;
        info.serviceInfo.applicationInfo = new ApplicationInfo();
        info.serviceInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        return info;
    }

    @Test
    public void defaultTtsEngineIsTheSetOneElseTheBestRanked() {
        CyvivelActivity activity = controller(new Intent()).get();
        // With no engines installed and no engine set, the reply is null.
        assertNull(info(activity, "getDefaultTtsEngine", null).value);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"),
                Arrays.asList(tts("user.high", 9, false), tts("system.low", 1, true), tts("system.high", 5, true)));
        // System apps rank first, then higher priority: system.high (5), system.low (1), user.high
        // (9), so system.high wins even though user.high has the highest priority.
        assertEquals("system.high", info(activity, "getDefaultTtsEngine", null).value);
        // The secure setting tts_default_synth overrides the ranking, even for a non-system
        // engine.
        Settings.Secure.putString(activity.getContentResolver(), "tts_default_synth", "user.high");
        assertEquals("user.high", info(activity, "getDefaultTtsEngine", null).value);
    }

    @Test
    public void openTtsSettingsAnswersWhetherTheScreenExists() {
        CyvivelActivity activity = controller(new Intent()).get();
        // checkActivities(true) makes startActivity throw when no activity resolves, so the first
        // FALSE shows the failure is reported as the reply.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(Boolean.FALSE, info(activity, "openTtsSettings", null).value);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new android.content.pm.ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Tts";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.settings.TTS_SETTINGS"), settings);
        assertEquals(Boolean.TRUE, info(activity, "openTtsSettings", null).value);
    }

    @Test
    public void hasAppBatteryTestLabCutoutAndUnknownMethods() {
        CyvivelActivity activity = controller(new Intent()).get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertEquals(true, info(activity, "hasApp", Collections.singletonMap("package", "com.other")).value);
        assertEquals(false, info(activity, "hasApp", Collections.singletonMap("package", "com.missing")).value);
        // A missing "package" argument gives false rather than an error.
        assertEquals(false, info(activity, "hasApp", Collections.emptyMap()).value);
        BatteryManager battery = activity.getSystemService(BatteryManager.class);
        // A capacity of 42 is passed through unchanged, and a negative one such as -1 gives an
        // UNAVAILABLE error instead of a value.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        assertEquals(42, info(activity, "getBatteryLevel", null).value);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, -1);
        assertEquals("UNAVAILABLE", info(activity, "getBatteryLevel", null).errorCode);
        assertEquals(false, info(activity, "isFirebaseTestLab", null).value);
        // The system setting "firebase.test.lab" set to "true" turns the answer to true.
        Settings.System.putString(activity.getContentResolver(), "firebase.test.lab", "true");
        assertEquals(true, info(activity, "isFirebaseTestLab", null).value);
        // Robolectric's default display has no cutout, so the reply is false.
        assertEquals(false, info(activity, "getCutoutExists", null).value);
        // Unknown methods answer notImplemented rather than an error.
        assertTrue(info(activity, "noSuchMethod", null).notImplemented);
    }

    @Test
    public void fileIntentIsTheNewestForeignViewDataOrSendStream() {
        ActivityController<CyvivelActivity> controller = controller(
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.other.files/view")));
        assertEquals("content://com.other.files/view", info(controller.get(), "getFileIntent", null).value);
        // newIntent replaces the earlier intent: for ACTION_SEND the URI comes from EXTRA_STREAM,
        // while ACTION_VIEW used the intent data.
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.other.files/sent")));
        assertEquals("content://com.other.files/sent", info(controller.get(), "getFileIntent", null).value);
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://io.cyvivel.androidx-startup/own")));
        // A URI on the app's own authority gives null, and the earlier foreign URI is not kept.
        assertNull(info(controller.get(), "getFileIntent", null).value);
    }

    @Test
    public void appIconIsStandardUntilAnotherAliasIsApplied() {
        CyvivelActivity activity = controller(new Intent()).get();
        PackageManager pm = activity.getPackageManager();
        assertEquals("standard", call(activity, "io.cyvivel/app_icon", "current", null).value);
        // replied shows apply answered at all, whatever its value.
        assertTrue(call(activity, "io.cyvivel/app_icon", "apply", "dark").replied);
        assertEquals("dark", call(activity, "io.cyvivel/app_icon", "current", null).value);
        // After applying dark, the standard alias is disabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, "io.cyvivel.IconStandard")));
        EngineMessenger.Reply unknown = call(activity, "io.cyvivel/app_icon", "apply", "nope");
        // An unknown icon name gets error code APP_ICON, with the name in the message.
        assertEquals("APP_ICON", unknown.errorCode);
        assertEquals("Unknown launcher icon: nope", unknown.errorMessage);
    }

    @Test
    public void volumeKeysGoToTheListenerOnlyWhileListenedTo() {
        CyvivelActivity activity = controller(new Intent()).get();
        // listen attaches a stream listener and returns the list that collects the events sent to
        // it.
        List<Object> events = messenger(activity).listen("io.cyvivel/volume_subscribe", null);
        // While the stream is listened to, onKeyDown returns true, so the volume key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        messenger(activity).cancel("io.cyvivel/volume_subscribe", null);
        // After cancel the key is no longer consumed, and the expected list shows it was not
        // delivered either.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(Arrays.asList("UP", "DOWN"), events);
    }
}
