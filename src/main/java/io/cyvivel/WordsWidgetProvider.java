/*
 * Renders a rotating word card on each home-screen widget from a JSON cache in shared preferences,
 * and lets the user step to the next word. onWidgetUpdate reads the words.items array and picks an
 * index per widget through currentIndex. It then fills the card or an empty state, applies theme
 * colours and wires two taps: the card opens a word route, and the arrow sends a NEXT_WORD
 * broadcast back to this provider. onReceive handles that broadcast by storing the next index with
 * a fresh epoch, then re-renders that one widget. The per-widget index, list stamp and epoch live
 * in a separate preferences file, and onDeleted removes them.
 */
package io.cyvivel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseWidgetProvider2;
import unnamed.Equality;

public final class WordsWidgetProvider extends BaseWidgetProvider2 {

    /**
     * Per-widget rotation state lives in its own file, keyed by widget id, apart from the data
     * cache.
     */
    private static final String META_PREFS  = "cyvivel_widget_meta";
    /**
     * Three hours in milliseconds (10,800,000). The shown word advances once per whole slot
     * elapsed.
     */
    private static final long   SLOT_MS     = 3L * 60L * 60L * 1000L;
    private static final String ACTION_NEXT = "io.cyvivel.widget.NEXT_WORD";

    @Override
    public final void onWidgetUpdate(Context context, AppWidgetManager manager,
                                     int[] ids, SharedPreferences prefs) {
        // A missing level (no data, no words or no items) leaves count at 0 and leads to the empty
        // state.
        JSONObject data  = parseJsonOrNull(prefs.getString("widget_data", null));
        JSONObject words = data != null ? data.optJSONObject("words") : null;
        JSONArray  items = words != null ? words.optJSONArray("items") : null;
        int count = items != null ? items.length() : 0;

        for (int widgetId : ids) {
            int height = getWidgetHeight(manager, widgetId);
            // Heights below 170, as returned by getWidgetHeight, switch to compact mode: less
            // padding, a one-line sentence and no source line.
            boolean compact = height < 170;
            // currentIndex is only called with a non-empty list, because its floorMod by the list
            // length would throw on zero.
            int idx = count > 0 ? currentIndex(context, widgetId, items) : 0;
            // optJSONObject gives null when the entry is not an object, and that also falls into
            // the empty state.
            JSONObject current = count > 0 ? items.optJSONObject(idx) : null;

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_words);
            int pad = dpToPx(context, compact ? 9f : 14f);
            views.setViewPadding(R.id.words_content, pad, pad, pad, pad);

            // When emptyText is absent or empty, the text set in the layout is left unchanged.
            if (current == null || words == null) {
                views.setViewVisibility(R.id.words_content, View.GONE);
                views.setViewVisibility(R.id.words_empty, View.VISIBLE);
                if (words != null) {
                    String emptyText = words.optString("emptyText");
                    if (emptyText != null && emptyText.length() > 0) {
                        views.setTextViewText(R.id.words_empty, emptyText);
                    }
                }
            } else {
                views.setViewVisibility(R.id.words_content, View.VISIBLE);
                views.setViewVisibility(R.id.words_empty, View.GONE);

                views.setTextViewText(R.id.words_book_title, words.optString("title"));
                // Example: index 2 of 5 shows "3 / 5 ›". The arrow hint is dropped when there is
                // only one word.
                views.setTextViewText(R.id.words_counter, (idx + 1) + " / " + count + (count > 1 ? " ›" : ""));
                views.setTextViewText(R.id.words_word, current.optString("word"));
                views.setTextViewText(R.id.words_translation, current.optString("translation"));

                String sentence  = current.optString("sentence");
                // Compact mode forces an empty source, which the visibility check below turns into
                // GONE.
                String bookTitle = compact ? "" : current.optString("bookTitle");
                views.setInt(R.id.words_sentence, "setMaxLines", compact ? 1 : 2);
                views.setTextViewText(R.id.words_sentence, sentence);
                views.setTextViewText(R.id.words_source, bookTitle);
                views.setViewVisibility(R.id.words_sentence,
                        sentence.length() == 0 ? View.GONE : View.VISIBLE);
                views.setViewVisibility(R.id.words_source,
                        bookTitle.length() == 0 ? View.GONE : View.VISIBLE);
            }

            // Theme-adaptive backgrounds and text colors.
            Boolean dark = parseTheme(data);
            setBackgroundByTheme(views, context, R.id.words_root, dark,
                    R.drawable.widget_words_light, R.drawable.widget_words_dark);
            setBackgroundByTheme(views, context, R.id.words_sentence, dark,
                    R.drawable.widget_words_accent_light, R.drawable.widget_words_accent_dark);
            // Secondary text uses the same colours at alpha 0x66 (about 40%), while the word and
            // the empty text are fully opaque.
            setIntByTheme(views, context, R.id.words_book_title, "setTextColor", dark, 0x66101010, 0x66F9F9F9);
            setIntByTheme(views, context, R.id.words_counter,    "setTextColor", dark, 0x66101010, 0x66F9F9F9);
            setIntByTheme(views, context, R.id.words_word,          "setTextColor", dark, 0xFF101010, 0xFFF9F9F9);
            setIntByTheme(views, context, R.id.words_translation,   "setTextColor", dark, 0x66101010, 0x66F9F9F9);
            setIntByTheme(views, context, R.id.words_sentence,      "setTextColor", dark, 0x66101010, 0x66F9F9F9);
            setIntByTheme(views, context, R.id.words_source,        "setTextColor", dark, 0x66101010, 0x66F9F9F9);
            setIntByTheme(views, context, R.id.words_empty,         "setTextColor", dark, 0xFF101010, 0xFFF9F9F9);

            String word = current != null ? current.optString("word") : null;
            if (word == null) word = "";
            // Example: the word "café" with wordId 12 gives "words/caf%C3%A9?id=12". An empty word
            // opens the plain "words" route, and a non-positive wordId omits the query.
            String route = word.length() == 0
                    ? "words"
                    : "words/" + Uri.encode(word)
                      + (current != null && current.optInt("wordId", 0) > 0
                            ? "?id=" + current.optInt("wordId", 0) : "");
            views.setOnClickPendingIntent(R.id.words_root, createLaunchIntent(context, route));

            // The arrow shows only with more than one word, matching onReceive, which only
            // advances in that case.
            views.setViewVisibility(R.id.words_next, count > 1 ? View.VISIBLE : View.GONE);
            Intent next = new Intent(context, WordsWidgetProvider.class)
                    .setAction(ACTION_NEXT)
                    .putExtra("widget_id", widgetId);
            // Using the widget id as the request code keeps each widget's PendingIntent distinct.
            // Intents that differ only in extras would otherwise share one, and
            // FLAG_UPDATE_CURRENT refreshes the extra.
            views.setOnClickPendingIntent(R.id.words_next,
                    PendingIntent.getBroadcast(context, widgetId, next,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            manager.updateAppWidget(widgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every other action, including the standard widget broadcasts, goes to the base class.
        if (!Equality.areEqual(intent.getAction(), ACTION_NEXT)) {
            super.onReceive(context, intent);
            return;
        }

        int widgetId = intent.getIntExtra("widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
        // An intent without the id extra is ignored, with no re-render.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        // Advance the index using the cached data.
        SharedPreferences prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        JSONObject data  = parseJsonOrNull(prefs.getString("widget_data", null));
        JSONObject words = data != null ? data.optJSONObject("words") : null;
        JSONArray  items = words != null ? words.optJSONArray("items") : null;
        // With one word or none, the stored index is left alone, but the widget is still
        // re-rendered below.
        if (items != null && items.length() > 1) {
            int current = currentIndex(context, widgetId, items);
            // Example: at index 4 of 5, next is 0, wrapping to the first word.
            int next    = Math.floorMod(current + 1, items.length());
            SharedPreferences meta = context.getSharedPreferences(META_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = meta.edit();
            editor.putInt("words_index_" + widgetId, next);
            // Resetting the epoch restarts the three-hour timer. currentIndex then shows exactly
            // the stored next index instead of adding slots that had already elapsed.
            editor.putLong("words_epoch_" + widgetId, System.currentTimeMillis());
            editor.apply();
        }

        // Re-render from the (possibly updated) cache.
        AppWidgetManager wm = AppWidgetManager.getInstance(context);
        // Only the widget whose arrow was tapped is re-rendered.
        onUpdate(context, wm, new int[]{widgetId});
    }

    @Override
    public final void onDeleted(Context context, int[] ids) {
        super.onDeleted(context, ids);
        SharedPreferences prefs = context.getSharedPreferences(META_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int id : ids) {
            editor.remove("words_index_" + id);
            // All three per-widget keys are cleared, so no rotation state remains for a deleted
            // id.
            editor.remove("words_stamp_" + id);
            editor.remove("words_epoch_" + id);
        }
        editor.apply();
    }

    // Index of the word to show: resets when the item list changes, then advances one slot every SLOT_MS.
    public static int currentIndex(Context ctx, int id, JSONArray items) {
        SharedPreferences meta = ctx.getSharedPreferences(META_PREFS, Context.MODE_PRIVATE);
        String sK = "words_stamp_" + id;
        String iK = "words_index_" + id;
        String eK = "words_epoch_" + id;
        long now   = System.currentTimeMillis();
        // The hash of the list's JSON text acts as a stamp. A changed list normally hashes
        // differently and restarts rotation at the first word.
        int stamp  = items.toString().hashCode();

        // A missing stamp reads as 0, so the first call for a widget normally takes this reset
        // path and stores index 0 with the current time.
        if (meta.getInt(sK, 0) != stamp) {
            SharedPreferences.Editor e = meta.edit();
            e.putInt(sK, stamp);
            e.putInt(iK, 0);
            e.putLong(eK, now);
            e.apply();
            return 0;
        }

        long epoch = meta.getLong(eK, 0);
        // With no epoch recorded, the timer starts now and the stored index is shown as is,
        // wrapped to the list length.
        if (epoch == 0) {
            SharedPreferences.Editor e = meta.edit();
            e.putLong(eK, now);
            e.apply();
            int phase = meta.getInt(iK, 0);
            return Math.floorMod(phase, items.length());
        }

        // Example: stored index 1, five items and 7 hours since the epoch give 2 slots, so the
        // index is (1 + 2) mod 5 = 3. If the clock is set back, the difference is negative, and
        // max keeps slots at 0.
        long slots = Math.max(0, (now - epoch) / SLOT_MS);
        return Math.floorMod(meta.getInt(iK, 0) + (int) slots, items.length());
    }
}
