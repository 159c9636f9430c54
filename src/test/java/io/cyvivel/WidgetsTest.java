/*
 * Runs the app's home-screen widget providers through Robolectric's AppWidgetManager shadow. Each
 * test writes widget data JSON into HomeWidgetPreferences and places a widget with createWidget.
 * It then reads the views back by id to check texts, visibility, colors, image sizes and progress.
 * Later redraws come from APPWIDGET_UPDATE sent to onReceive or from updateAppWidgetOptions for
 * size changes, and taps are checked through the next started activity. The configure screen and
 * the enable path are tested against install-access and scheduled-update entries kept in other
 * preferences.
 */
package io.cyvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets as a host runs them, placed through AppWidgetManager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Seven days where only D1 and D7 carry a goal and value, so the other five cover days without
     * them.
     */
    private static final String WEEK = "[{\"label\":\"D1\",\"goal\":5,\"value\":5},{\"label\":\"D2\"},{\"label\":\"D3\"},"
            + "{\"label\":\"D4\"},{\"label\":\"D5\"},{\"label\":\"D6\"},{\"label\":\"D7\",\"goal\":4,\"value\":1}]";
    /**
     * Shared data with edge values: percent 140, an empty timeText, todaySec above goalSec, an
     * empty trainingLegend, and three books and three words for the shelf and rotation.
     */
    private static final String DATA = "{\"theme\":\"dark\",\"readLabel\":\"Read now\",\"books\":[{\"id\":\"b1\",\"title\":\"Dune\","
            + "\"author\":\"Herbert\",\"percent\":140,\"timeText\":\"\",\"cover\":\"" + png(20, 30) + "\"},"
            + "{\"id\":\"b2\",\"title\":\"Emma\"},{\"id\":\"b3\",\"title\":\"Ulysses\"}],"
            + "\"reading\":{\"title\":\"Reading\",\"remainingLabel\":\"5 min left\",\"todaySec\":119,\"goalSec\":60,"
            + "\"unitLabel\":\"min\",\"streakLabel\":\"3 days\",\"progressLabel\":\"2 min\",\"week\":" + WEEK + "},"
            + "\"training\":{\"progressLabel\":\"7/20\",\"due\":4,\"goal\":20,\"reviewsToday\":7,\"week\":" + WEEK + "},"
            + "\"today\":{\"summaryLabel\":\"Good day\",\"readingLegend\":\"Read\",\"trainingLegend\":\"\"},"
            + "\"words\":{\"title\":\"Dune\",\"items\":[{\"word\":\"bonjour\",\"wordId\":42,\"translation\":\"hello\","
            + "\"sentence\":\"Bonjour !\",\"bookTitle\":\"Dune\"},{\"word\":\"merci\"},{\"word\":\"oui\"}]}}";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
    private final ShadowAppWidgetManager host = shadowOf(manager);

    /**
     * A blank w by h PNG, Base64 without line breaks, used as a cover; the tests look only at its
     * size and shape.
     */
    private static String png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void data(String json) {
        // commit() writes synchronously, so the next placement or update reads the new data.
        ctx.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("widget_data", json).commit();
    }

    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Returns the new id with the provider's views already drawn, so they can be read at once.
        return host.createWidget(provider, layout);
    }

    private void update(int id) {
        // Sends APPWIDGET_UPDATE for this one id straight to the widget's provider, as a host does
        // after data changes.
        host.getAppWidgetProviderFor(id).onReceive(ctx,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    private void options(int id, String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putParcelableArrayList(key, (ArrayList<SizeF>) value);
        // Changing the options lets the provider redraw this widget for the new size.
        manager.updateAppWidgetOptions(id, b);
    }

    private View view(int id, int viewId) {
        // getViewFor gives the views last applied for the id.
        return host.getViewFor(id).findViewById(viewId);
    }

    private String text(int id, int viewId) {
        return ((TextView) view(id, viewId)).getText().toString();
    }

    private int color(int id, int viewId) {
        return ((TextView) view(id, viewId)).getCurrentTextColor();
    }

    private int visibility(int id, int viewId) {
        return view(id, viewId).getVisibility();
    }

    private int imageWidth(int id, int viewId) {
        return ((BitmapDrawable) ((ImageView) view(id, viewId)).getDrawable()).getBitmap().getWidth();
    }

    private int progress(int id, int viewId) {
        return ((ProgressBar) view(id, viewId)).getProgress();
    }

    private String tap(int id, int viewId) {
        // The click fires the view's pending intent; started() then reads the result back as
        // "action data".
        view(id, viewId).performClick();
        return started();
    }

    private String started() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Every widget route must land on the main activity.
        assertEquals(CyvivelActivity.class.getName(), started.getComponent().getClassName());
        return started.getAction() + " " + started.getData();
    }

    @Test
    public void readingAndTrainingShowTheirSectionAndShrinkBelow170dp() {
        data(DATA);
        int reading = place(ReadingWidgetProvider.class, R.layout.widget_section);
        // 119 seconds read against a 60-second goal: the subtitle shows 1, the whole minutes of
        // 119/60, and the bar tops out at 100.
        assertEquals("Reading|5 min left|1|min|3 days", text(reading, R.id.section_title) + "|" + text(reading, R.id.headline)
                + "|" + text(reading, R.id.subtitle) + "|" + text(reading, R.id.footer) + "|" + text(reading, R.id.streak));
        assertEquals(100, progress(reading, R.id.progress));
        assertEquals(View.VISIBLE, visibility(reading, R.id.streak_icon));
        int[] labels = {R.id.day1Label, R.id.day2Label, R.id.day3Label, R.id.day4Label, R.id.day5Label, R.id.day6Label, R.id.day7Label};
        int[] circles = {R.id.day1Circle, R.id.day2Circle, R.id.day3Circle, R.id.day4Circle, R.id.day5Circle, R.id.day6Circle, R.id.day7Circle};
        for (int d = 0; d < 7; d++) {
            assertEquals("D" + (d + 1), text(reading, labels[d]));
            // Every circle is 34 wide at full size, and every label has D1's color whether or not
            // the day has a goal.
            assertEquals(34, imageWidth(reading, circles[d]));
            assertEquals(color(reading, R.id.day1Label), color(reading, labels[d]));
        }
        // A max height of 120, below the 170dp the test name refers to, drops the progress bar,
        // shrinks the circles to 25 and the headline to 24.
        options(reading, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120);
        assertEquals(View.GONE, visibility(reading, R.id.progress));
        assertEquals(25, imageWidth(reading, R.id.day7Circle));
        assertEquals(24f, ((TextView) view(reading, R.id.headline)).getTextSize(), 0.01f);

        int training = place(TrainingWidgetProvider.class, R.layout.widget_section);
        assertEquals("7/20|4", text(training, R.id.headline) + "|" + text(training, R.id.subtitle));
        // Training progress 35 comes from 7 reviews out of a goal of 20 (7/20 = 35 %); the
        // subtitle is the due count 4.
        assertEquals(35, progress(training, R.id.progress));
        // Training data has no streakLabel, so the streak and its icon are gone.
        assertEquals(View.GONE, visibility(training, R.id.streak));
        assertEquals(View.GONE, visibility(training, R.id.streak_icon));
    }

    @Test
    public void bookShowsTheFirstBookOrTheEmptyState() {
        data(DATA);
        int id = place(BookWidgetProvider.class, R.layout.widget_book);
        // percent 140 is shown as 100 %, and the empty timeText hides the time view.
        assertEquals("Dune|Herbert|100 %|Read now", text(id, R.id.title) + "|" + text(id, R.id.author) + "|"
                + text(id, R.id.percent) + "|" + text(id, R.id.read_button));
        assertEquals(View.GONE, visibility(id, R.id.time));
        assertEquals(90, imageWidth(id, R.id.cover));
        // An empty books list switches to the empty state with emptyTitle.
        data("{\"books\":[],\"emptyTitle\":\"Add a book\"}");
        update(id);
        assertEquals(View.GONE, visibility(id, R.id.content));
        assertEquals(View.VISIBLE, visibility(id, R.id.empty));
        assertEquals("Add a book", text(id, R.id.empty_title));
    }

    @Test
    public void bookSmallPicksTheCoverViewByAspect() {
        data(DATA);
        int id = place(BookWidgetSmallProvider.class, R.layout.widget_book_small);
        // The 20 by 30 portrait cover uses cover; after an update with a 60 by 20 landscape one,
        // cover_alt is used instead.
        assertEquals(View.VISIBLE, visibility(id, R.id.cover));
        assertEquals(View.GONE, visibility(id, R.id.cover_alt));
        data(DATA.replace(png(20, 30), png(60, 20)));
        update(id);
        assertEquals(View.GONE, visibility(id, R.id.cover));
        assertEquals(View.VISIBLE, visibility(id, R.id.cover_alt));
    }

    @Test
    public void bookLargeLaysOutEachSizeAndShowsTheShelfOnlyWhereItFits() {
        data(DATA);
        int id = place(BookWidgetLargeProvider.class, R.layout.widget_book_large);
        // At 360 by 340 the shelf shows the next two books; shelf3 has no fourth book and stays
        // INVISIBLE, which keeps its layout space.
        options(id, AppWidgetManager.OPTION_APPWIDGET_SIZES, new ArrayList<>(List.of(new SizeF(360, 340))));
        assertEquals(View.VISIBLE, visibility(id, R.id.shelf));
        assertEquals("Emma", text(id, R.id.shelf1_title));
        assertEquals("Ulysses", text(id, R.id.shelf2_title));
        assertEquals(View.INVISIBLE, visibility(id, R.id.shelf3));
        // At 360 by 150 both the shelf and the time are dropped.
        options(id, AppWidgetManager.OPTION_APPWIDGET_SIZES, new ArrayList<>(List.of(new SizeF(360, 150))));
        assertEquals(View.GONE, visibility(id, R.id.shelf));
        assertEquals(View.GONE, visibility(id, R.id.time));
    }

    @Test
    public void todayShowsSummaryLegendsStreakRingsAndDayBars() {
        data(DATA);
        int id = place(TodayWidgetProvider.class, R.layout.widget_today);
        // The reading legend joins readingLegend and "2 min"; with trainingLegend empty, the
        // training legend shows 7/20; the streak is "3 days".
        assertEquals("Good day|Read 2 min|7/20|3 days", text(id, R.id.summary) + "|" + text(id, R.id.legend_reading)
                + "|" + text(id, R.id.legend_training) + "|" + text(id, R.id.streak));
        assertEquals(74, imageWidth(id, R.id.rings));
        int[] bars = {R.id.day1Circle, R.id.day2Circle, R.id.day3Circle, R.id.day4Circle, R.id.day5Circle, R.id.day6Circle, R.id.day7Circle};
        for (int bar : bars) assertEquals(36, imageWidth(id, bar));
        assertEquals("D7", text(id, R.id.day7Label));
        assertEquals(color(id, R.id.day1Label), color(id, R.id.day7Label));
    }

    @Test
    public void wordsRotatesThroughTheCachedWords() {
        data(DATA);
        int id = place(WordsWidgetProvider.class, R.layout.widget_words);
        // The counter 1 / 3 counts the three items; the last part is the item's bookTitle.
        assertEquals("Dune|1 / 3 ›|bonjour|hello|Bonjour !|Dune", text(id, R.id.words_book_title) + "|" + text(id, R.id.words_counter)
                + "|" + text(id, R.id.words_word) + "|" + text(id, R.id.words_translation) + "|" + text(id, R.id.words_sentence)
                + "|" + text(id, R.id.words_source));
        // Dark theme, dark card.
        assertEquals(0xFF1E1E1E, ((GradientDrawable) view(id, R.id.words_root).getBackground()).getColor().getDefaultColor());
        // Below the height limit the source line is dropped.
        options(id, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120);
        assertEquals(View.GONE, visibility(id, R.id.words_source));
        // Each tap on next moves one word on and wraps from oui back to bonjour; idling lets the
        // work the click posts redraw the widget.
        for (String word : new String[] {"merci", "oui", "bonjour", "merci"}) {
            view(id, R.id.words_next).performClick();
            shadowOf(ctx.getMainLooper()).idle();
            assertEquals(word, text(id, R.id.words_word));
        }
        // Three hours after the last step the next word shows.
        ctx.getSharedPreferences("cyvivel_widget_meta", 0).edit()
                .putLong("words_epoch_" + id, System.currentTimeMillis() - 3 * 3600_000L - 1000).commit();
        // With words_epoch_ set more than three hours back, an update moves on from merci to oui.
        update(id);
        assertEquals("oui", text(id, R.id.words_word));
        data(DATA.replace("{\"word\":\"oui\"}", "{\"word\":\"si\"}"));
        update(id);
        // After the list changes, the update shows bonjour, the first item, rather than si at the
        // current place.
        assertEquals("bonjour", text(id, R.id.words_word));
        // APPWIDGET_DELETED for the id clears its entries, and with one widget placed the meta
        // preferences end up empty.
        host.getAppWidgetProviderFor(id).onReceive(ctx,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertTrue(ctx.getSharedPreferences("cyvivel_widget_meta", 0).getAll().isEmpty());
        // An empty items list hides words_content and shows emptyText.
        data("{\"words\":{\"items\":[],\"emptyText\":\"Save a word\"}}");
        update(id);
        assertEquals(View.GONE, visibility(id, R.id.words_content));
        assertEquals("Save a word", text(id, R.id.words_empty));
    }

    @Test
    public void tappingAWidgetOpensItsRoute() {
        data(DATA);
        // Each widget opens a VIEW link on the main activity: the first book's id, the training
        // and progress routes, and the first word with its wordId.
        assertEquals("android.intent.action.VIEW exampleapp://widget/book/b1",
                tap(place(BookWidgetProvider.class, R.layout.widget_book), R.id.root));
        assertEquals("android.intent.action.VIEW exampleapp://widget/training",
                tap(place(TrainingWidgetProvider.class, R.layout.widget_section), R.id.root));
        assertEquals("android.intent.action.VIEW exampleapp://widget/progress",
                tap(place(TodayWidgetProvider.class, R.layout.widget_today), R.id.root));
        assertEquals("android.intent.action.VIEW exampleapp://widget/words/bonjour?id=42",
                tap(place(WordsWidgetProvider.class, R.layout.widget_words), R.id.words_root));
    }

    /**
     * Binds the id to a provider in the given package, stores the install-access JSON when given,
     * and runs only create(), so the result is whatever onCreate set.
     */
    private Activity configure(int id, String provider, String access) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(provider, provider + ".BookWidgetProvider");
        host.addBoundWidget(id, info);
        if (access != null) {
            ctx.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("widget_install_access", access).commit();
        }
        return Robolectric.buildActivity(WidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).create().get();
    }

    @Test
    public void configurePlacesTheWidgetOnlyWhileAccessAllows() {
        // canAdd with an expiry a minute ahead places the widget: RESULT_OK plus an
        // APPWIDGET_UPDATE broadcast for id 7.
        Activity ok = configure(7, "io.cyvivel", "{\"canAdd\":true,\"expiresAt\":" + (System.currentTimeMillis() + 60_000) + "}");
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.getAction());
        assertEquals(7, sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);

        // An expiry already past refuses the widget and opens the paywall route.
        Activity expired = configure(8, "io.cyvivel", "{\"canAdd\":true,\"expiresAt\":1}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(expired).getResultCode());
        assertTrue(started().endsWith("://widget/paywall"));

        // A provider from another package, or id 0 (AppWidgetManager.INVALID_APPWIDGET_ID), is
        // refused and finished.
        for (Activity refused : new Activity[] {configure(9, "org.other", null), configure(0, "io.cyvivel", null)}) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
            assertTrue(refused.isFinishing());
        }
        // Only the expired case started an activity, and started() already took it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void enablingKeepsUpcomingUpdatesAndAnOptionsChangeRedrawsOneWidget() {
        // Scheduled update times are kept per provider class as a JSON array of epoch millis.
        String key = "scheduledUpdates." + TodayWidgetProvider.class.getName();
        long now = System.currentTimeMillis();
        ctx.getSharedPreferences("InternalHomeWidgetPreferences", 0).edit()
                .putString(key, "[1," + (now + 60_000) + "]").commit();
        // A lastUpdateTime of 5 makes it easy to see that value copied into
        // reset_TodayWidgetProvider.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).lastUpdateTime = 5;
        data(DATA);
        // Placing two widgets enables the provider: the past time 1 is dropped, the future one is
        // kept, and one alarm is set.
        int[] ids = host.createWidgets(TodayWidgetProvider.class, R.layout.widget_today, 2);
        assertEquals("[" + (now + 60_000) + "]",
                ctx.getSharedPreferences("InternalHomeWidgetPreferences", 0).getString(key, null));
        assertEquals(1, shadowOf(ctx.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(5, ctx.getSharedPreferences("cyvivel_widget_meta", 0).getLong("reset_TodayWidgetProvider", 0));

        // Shrinking only ids[0] redraws only that widget: its rings go to 54 while ids[1] keeps
        // 74.
        options(ids[0], AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120);
        assertEquals(54, imageWidth(ids[0], R.id.rings));
        assertEquals(74, imageWidth(ids[1], R.id.rings));

        ctx.getSharedPreferences("InternalHomeWidgetPreferences", 0).edit().putString(key, "[1]").commit();
        // Enabling with only past times left removes the key altogether.
        host.getAppWidgetProviderFor(ids[0]).onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertFalse(ctx.getSharedPreferences("InternalHomeWidgetPreferences", 0).contains(key));
    }
}
