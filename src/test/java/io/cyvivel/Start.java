/*
 * Replays a scripted session against the app under Robolectric. run() first mimics process start
 * by creating the manifest's providers and unregistering the receivers Robolectric registered. It
 * then reads the steps file line by line, skipping blank lines and # comments. Each line goes to
 * step(), which launches an activity, calls or listens on the current messenger, sends keys,
 * advances the clock, places widgets or sends broadcasts. After every step, idle() drains the main
 * looper and hand-delivers targeted broadcasts. printEvents() then prints only what is new, using
 * the printed counters as cursors shared across steps.
 */
package io.cyvivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.xmlpull.v1.XmlPullParser;

import unnamed.BaseActivity;
import unnamed.EngineMessenger;

/**
 * The start: plays the host and the Dart side along a steps file (-Dsteps=FILE, one JSON object a
 * line; README lists the steps) and prints each reply, event, call sent to Dart and what each widget
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Namespace of android: attributes, needed to read configure from the widget-provider XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The list returned by each listen call, kept under its listen name. A second listen on the
     * same name replaces the list.
     */
    private final Map<String, List<Object>> events = new LinkedHashMap<>();
    /**
     * Counts of what was already printed. The key "" counts calls sent to Dart, "finished" marks
     * that the current activity's finish was printed, and each listen name counts its events.
     */
    private final Map<String, Integer> printed = new LinkedHashMap<>();
    /**
     * Ids of widgets whose configure screen answered RESULT_OK, in placement order. printWidgets
     * shows only these.
     */
    private final List<Integer> widgets = new ArrayList<>();
    private Activity activity;
    /**
     * Last widget id handed out. Ids start at 1 and are never reused, even for widgets that were
     * not placed.
     */
    private int lastWidgetId;
    /**
     * Number of recorded broadcasts that idle() has already scanned, so each targeted one is
     * delivered at most once.
     */
    private int delivered;

    @Test
    public void run() throws Exception {
        // As on Android, each activity gets its own display-bound context.
        System.setProperty("robolectric.createActivityContexts", "true");
        // As Android does when the app's process starts, the manifest's providers are created.
        for (ProviderInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // create(info) gives the provider its manifest entry, authority included, as Android
            // would.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // As on Android 8 and later, the manifest's receivers get only the broadcasts that name them
        // (Robolectric would hand them every broadcast that their filters match): idle() delivers those.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // After this, a step's sendBroadcast reaches only receivers registered while the steps
            // run.
            context.unregisterReceiver(registered.broadcastReceiver);
        }
        // The file path comes from the steps system property; without it Path.of throws before any
        // step runs.
        for (String line : Files.readAllLines(Path.of(System.getProperty("steps")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Echoes each step before its output, so the log reads as a step followed by what it
            // caused.
            System.out.println("> " + line);
            step(new JSONObject(line));
            // Draining the looper and delivering broadcasts before printing makes a step's effects
            // show under that step and not the next.
            idle();
            printEvents();
        }
    }

    private void step(JSONObject step) throws Exception {
        if (step.has("launch")) {
            Class<? extends Activity> type = Class.forName(step.getString("launch")).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent(step)).setup().get();
            // The new activity has a new messenger. Resetting the "" and "finished" cursors prints
            // its Dart calls from the start and lets its finish print again.
            printed.remove("");
            printed.remove("finished");
        } else if (step.has("call")) {
            EngineMessenger.Reply reply = messenger().call(step.getString("call"), step.getString("method"), step.opt("args"));
            // The reply may come later. The loop sleeps 10 ms and idles the main looper up to 500
            // times, about five seconds, then prints the reply as it stands, answered or not.
            for (int i = 0; i < 500 && !reply.replied; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("  " + reply);
        } else if (step.has("listen")) {
            // Keeping the returned list under its name lets printEvents print new events after
            // each step.
            events.put(step.getString("listen"), messenger().listen(step.getString("listen"), step.opt("args")));
        } else if (step.has("cancel")) {
            messenger().cancel(step.getString("cancel"), step.opt("args"));
        } else if (step.has("key")) {
            int code = step.getInt("key");
            // A key press is a down and an up event for the same code, both sent to the current
            // activity.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        } else if (step.has("wait")) {
            // Advances the main looper's clock by wait milliseconds, running everything due within
            // that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.getLong("wait")));
        } else if (step.has("widgets")) {
            // widget_data is written as JSON text with a synchronous commit before any widget is
            // placed, so the first draw already sees it.
            if (step.has("widget_data")) {
                context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                        .putString("widget_data", step.get("widget_data").toString()).commit();
            }
            AppWidgetProviderInfo info = providerInfo(new ComponentName(context.getPackageName(), step.getString("widgets")));
            // count defaults to 1; each pass places one widget under a new id.
            for (int i = 0; i < step.optInt("count", 1); i++) {
                // As a home screen does: bind a new id to the provider, open its configure screen, and
                // keep the widget only when the screen answers RESULT_OK.
                int id = ++lastWidgetId;
                shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(id, info);
                Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                // Robolectric keeps widgets per AppWidgetManager, so the screen takes the application's.
                System.clearProperty("robolectric.createActivityContexts");
                Activity screen = Robolectric.buildActivity(Class.forName(info.configure.getClassName()).asSubclass(Activity.class), configure).setup().get();
                System.setProperty("robolectric.createActivityContexts", "true");
                // Lets the screen's posted work and broadcasts run before its result and started
                // activities are printed.
                idle();
                printStarted(screen);
                System.out.println(screen.isFinishing() ? "  finished" : "  open");
                // Only a screen that set RESULT_OK keeps its id in widgets. Any other result,
                // including the default, drops the widget.
                if (shadowOf(screen).getResultCode() == Activity.RESULT_OK) {
                    widgets.add(id);
                } else {
                    // The host deletes the id: it is bound to no provider any more.
                    shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, null);
                    System.out.println("  widget " + id + " not placed");
                }
            }
            printWidgets();
        } else if (step.has("broadcast")) {
            Intent intent = intent(step).setAction(step.getString("broadcast"));
            // A broadcast with a to component goes straight to that receiver. Otherwise
            // sendBroadcast routes it to receivers registered at run time.
            if (intent.getComponent() != null) {
                deliver(intent);
            } else {
                context.sendBroadcast(intent);
            }
            idle();
            printWidgets();
        } else {
            // A line without a known key stops the run and names the step.
            throw new IllegalArgumentException("Unknown step: " + step);
        }
    }

    /** The step's intent: action, type, data, component "to", extras (strings, booleans, ints, int arrays), uriExtras. */
    private Intent intent(JSONObject step) {
        // The null fallback leaves the action null when the step gives none.
        Intent intent = new Intent(step.optString("action", null));
        if (step.has("data") || step.has("type")) {
            // Data and type are set in one call because setData and setType each clear the other.
            // A missing data or type stays null.
            intent.setDataAndType(step.has("data") ? Uri.parse(step.optString("data")) : null, step.optString("type", null));
        }
        if (step.has("to")) {
            // to is a class name taken within this app's package.
            intent.setComponent(new ComponentName(context.getPackageName(), step.optString("to")));
        }
        JSONObject extras = step.optJSONObject("extras");
        // A missing extras object loops over an empty list instead of failing on null.
        for (String key : extras != null ? extras.keySet() : List.<String>of()) {
            Object value = extras.opt(key);
            // The JSON type picks the extra type: true stays boolean, 3 stays int, and [1,2]
            // becomes an int array with non-numbers as 0. Anything else, longs, doubles and nested
            // objects included, becomes its string form.
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof JSONArray) {
                int[] ints = new int[((JSONArray) value).length()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = ((JSONArray) value).optInt(i);
                }
                intent.putExtra(key, ints);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        JSONObject uris = step.optJSONObject("uriExtras");
        for (String key : uris != null ? uris.keySet() : List.<String>of()) {
            // Each uriExtras value is parsed into a Uri extra, such as EXTRA_STREAM for a shared
            // file.
            intent.putExtra(key, Uri.parse(uris.optString(key)));
        }
        return intent;
    }

    /** Runs the main looper, then delivers each broadcast sent since that names its receiver. */
    private void idle() throws Exception {
        // The looper runs first so broadcasts sent by posted work are recorded before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The recorded broadcast list holds every intent sent so far, so delivered marks where the
        // last scan stopped. Broadcasts without a component are skipped here.
        while (delivered < sent.size()) {
            Intent intent = sent.get(delivered++);
            if (intent.getComponent() != null) {
                deliver(intent);
                // Idling after each delivery lets the receiver's posted work finish before the
                // next broadcast is handled.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** As Android does, only the named receiver gets the broadcast. */
    private void deliver(Intent intent) throws Exception {
        // A fresh receiver is built with its no-argument constructor for every delivery, so no
        // receiver state carries over between broadcasts.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(context, intent);
    }

    /** The provider's AppWidgetProviderInfo as its manifest entry's appwidget-provider XML declares it. */
    private AppWidgetProviderInfo providerInfo(ComponentName provider) throws Exception {
        // GET_META_DATA is needed so loadXmlMetaData can find the appwidget-provider resource.
        ActivityInfo receiver = context.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        try (XmlResourceParser xml = receiver.loadXmlMetaData(context.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
            // Skips to the first start tag, the XML root, whose configure attribute is read.
            while (xml.next() != XmlPullParser.START_TAG) {
            }
            // createRelative treats a name starting with "." as relative to this package, as the
            // manifest does.
            info.configure = ComponentName.createRelative(context, xml.getAttributeValue(ANDROID, "configure"));
        }
        return info;
    }

    private EngineMessenger messenger() {
        // Precondition: the current activity is a BaseActivity whose messenger is an
        // EngineMessenger.
        return (EngineMessenger) ((BaseActivity) activity).engineHolder.state.messengerHolder.messenger;
    }

    private void printEvents() {
        printStarted(activity);
        // put returns null only the first time, so "finished" prints once per launched activity.
        if (activity != null && activity.isFinishing() && printed.put("finished", 1) == null) {
            System.out.println("  finished");
        }
        // An activity that is not a BaseActivity has no messenger, so no Dart calls are read for
        // it.
        List<Object[]> sent = activity instanceof BaseActivity ? messenger().sentToDart : List.of();
        // Prints only the calls after the "" cursor, each as its first three elements.
        for (Object[] call : sent.subList(printed.getOrDefault("", 0), sent.size())) {
            System.out.println("  to Dart " + call[0] + " " + call[1] + " " + call[2]);
        }
        printed.put("", sent.size());
        for (Map.Entry<String, List<Object>> entry : events.entrySet()) {
            List<Object> list = entry.getValue();
            // Same cursor scheme per listen name: a list that grew from 2 to 5 prints indexes 2 to
            // 4, then the cursor becomes 5.
            for (int i = printed.getOrDefault(entry.getKey(), 0); i < list.size(); i++) {
                System.out.println("  event " + entry.getKey() + ": " + list.get(i));
            }
            printed.put(entry.getKey(), list.size());
        }
    }

    private static void printStarted(Activity activity) {
        // Drains every activity started since the last call, each printed as an intent URI plus
        // its extras if any.
        for (Intent started; activity != null && (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + started.toUri(0) + (started.getExtras() != null ? " " + started.getExtras() : ""));
        }
    }

    private void printWidgets() {
        for (int id : widgets) {
            StringBuilder text = new StringBuilder();
            // Collects the texts of the views Robolectric last applied for this id.
            printTexts(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id), text);
            System.out.println("  widget " + id + ":" + text);
        }
    }

    private static void printTexts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so a GONE or INVISIBLE parent ends the walk.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views with an id print under their resource entry name, others under "text". getId()
            // is -1 for views without an id, hence the check for a positive value.
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
            out.append(' ').append(name).append("=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
