/*
 * Draws the combined "today" widget from JSON stored under "widget_data" in the given preferences.
 * The JSON is parsed once and shared by every widget id. For each id the code sizes the layout by
 * that widget's height and fills the summary, legends and streak. It then renders one progress
 * bitmap for today and one per weekday, each combining reading and training ratios. Finally it
 * applies theme colours and a tap action that opens the "progress" route, then pushes the views.
 */
package io.cyvivel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.WidgetLayout;
import unnamed.BaseWidgetProvider2;
import unnamed.MathUtils;
import unnamed.LogFormatter;

public final class TodayWidgetProvider extends BaseWidgetProvider2 {
    
    /**
     * Parallel to dayBarIds: index i holds the views for entry i of both week arrays. Both arrays
     * need seven ids for the seven-day loops.
     */
    public static final int[] dayLabelIds = {R.id.day1Label, R.id.day2Label, R.id.day3Label, R.id.day4Label, R.id.day5Label, R.id.day6Label, R.id.day7Label};
    
    public static final int[] dayBarIds = {R.id.day1Circle, R.id.day2Circle, R.id.day3Circle, R.id.day4Circle, R.id.day5Circle, R.id.day6Circle, R.id.day7Circle};
    
    @Override
    public final void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences prefs) {
        final JSONObject data = BaseWidgetProvider2.parseJsonOrNull(prefs.getString("widget_data", null));
        JSONObject summaryData = null;
        // A null data object leaves all three sections null. The widget still renders, with empty
        // text and zero progress.
        if (data != null) summaryData = data.optJSONObject("today");
        
        // Get reading and training data
        JSONObject readingData = null;
        if (data != null) readingData = data.optJSONObject("reading");
        JSONObject trainingData = null;
        if (data != null) trainingData = data.optJSONObject("training");
        
        Boolean theme = BaseWidgetProvider2.parseTheme(data);
        
        for (int widgetId : appWidgetIds) {
            // Each id gets a fresh RemoteViews, since padding and sizes depend on that widget's
            // own height.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today);
            
            int heightDp = BaseWidgetProvider2.getWidgetHeight(appWidgetManager, widgetId);
            // From 170 dp up a fixed large layout is used. Below that, the third value is heightDp
            // minus 98, clamped to 14..30: 120 dp gives 22, 100 dp gives 14 and 140 dp gives 30.
            WidgetLayout layout = heightDp >= 170 ? new WidgetLayout(14.0f, 74.0f, 36.0f, 14.0f, 11.0f) : new WidgetLayout(9.0f, 54.0f, MathUtils.clamp(heightDp - 98.0f, 14.0f, 30.0f), 12.0f, 10.0f);
            
            int padPx = BaseWidgetProvider2.dpToPx(context, layout.padding);
            views.setViewPadding(R.id.content, padPx, padPx, padPx, padPx);
            views.setTextViewTextSize(R.id.summary, TypedValue.COMPLEX_UNIT_SP, layout.summaryTextSize);
            float legendTextSize = layout.legendTextSize;
            views.setTextViewTextSize(R.id.legend_reading, TypedValue.COMPLEX_UNIT_SP, legendTextSize);
            views.setTextViewTextSize(R.id.legend_training, TypedValue.COMPLEX_UNIT_SP, legendTextSize);
            
            String summaryText = "";
            if (summaryData != null) {
                summaryText = summaryData.optString("summaryLabel");
                if (summaryText == null) summaryText = "";
            }
            views.setTextViewText(R.id.summary, summaryText);
            
            // Build legend for reading and training
            String readingLegend = buildLegend(summaryData, "readingLegend", readingData != null ? readingData.optString("progressLabel") : null);
            String trainingLegend = buildLegend(summaryData, "trainingLegend", trainingData != null ? trainingData.optString("progressLabel") : null);
            // Each legend combines the summary's text with the section's progressLabel;
            // buildLegend covers the empty cases.
            views.setTextViewText(R.id.legend_reading, readingLegend);
            views.setTextViewText(R.id.legend_training, trainingLegend);
            
            // Streak visibility (only for reading section)
            String streakText = "";
            if (readingData != null) {
                streakText = readingData.optString("streakLabel");
                if (streakText == null) streakText = "";
            }
            // An empty streak label hides both the text and its icon.
            int streakVis = streakText.length() == 0 ? View.GONE : View.VISIBLE;
            views.setTextViewText(R.id.streak, streakText);
            views.setViewVisibility(R.id.streak, streakVis);
            views.setViewVisibility(R.id.streak_icon, streakVis);
            
            // The same bar colour goes to today's bitmap and to all seven day bitmaps.
            int barColor = BaseWidgetProvider2.isDarkMode(context, theme) ? -13290187 : 436207616;
            
            // Reading ratio
            int sectionGoal = readingData != null ? readingData.optInt("goalSec", 0) : 0;
            int todaySec = readingData != null ? readingData.optInt("todaySec", 0) : 0;
            // Training ratio
            int reviewsToday = trainingData != null ? trainingData.optInt("reviewsToday", 0) : 0;
            int goalInt = trainingData != null ? trainingData.optInt("goal", 0) : 0;
            
            // Reading compares todaySec with goalSec, and training compares reviewsToday with
            // goal. Either ratio is 0 when its goal is not positive.
            float readingRatio = computeRatio(todaySec, sectionGoal);
            float trainingRatio = computeRatio(reviewsToday, goalInt);
            
            Bitmap progressBitmap = BaseWidgetProvider2.createProgressBitmap(context, readingRatio, trainingRatio, layout.progressSize, barColor);
            views.setImageViewBitmap(R.id.rings, progressBitmap);
            
            JSONArray readingWeek = readingData != null ? readingData.optJSONArray("week") : null;
            JSONArray trainingWeek = trainingData != null ? trainingData.optJSONArray("week") : null;
            
            // A week shorter than seven, or a missing array, leaves those days with an empty label
            // and zero ratios, because optJSONObject returns null past the end.
            for (int i = 0; i < 7; i++) {
                JSONObject readingDay = null;
                if (readingWeek != null) {
                    readingDay = readingWeek.optJSONObject(i);
                }
                JSONObject trainingDay = null;
                if (trainingWeek != null) {
                    trainingDay = trainingWeek.optJSONObject(i);
                }
                
                int labelId = dayLabelIds[i];
                String label = "";
                // Day labels come only from the reading week. Training days contribute only their
                // ratio.
                if (readingDay != null) {
                    label = readingDay.optString("label");
                    if (label == null) label = "";
                }
                views.setTextViewText(labelId, label);
                
                int barId = dayBarIds[i];
                int readingVal = readingDay != null ? readingDay.optInt("value", 0) : 0;
                int readingGoal = readingDay != null ? readingDay.optInt("goal", 0) : 0;
                float dayReadingRatio = computeRatio(readingVal, readingGoal);
                int trainingVal = trainingDay != null ? trainingDay.optInt("value", 0) : 0;
                int trainingGoal = trainingDay != null ? trainingDay.optInt("goal", 0) : 0;
                float dayTrainingRatio = computeRatio(trainingVal, trainingGoal);
                
                Bitmap dayBitmap = BaseWidgetProvider2.createProgressBitmap(context, dayReadingRatio, dayTrainingRatio, layout.barSize, barColor);
                views.setImageViewBitmap(barId, dayBitmap);
            }
            
            BaseWidgetProvider2.setBackgroundByTheme(views, context, R.id.root, theme, R.drawable.widget_card_light, R.drawable.widget_card_dark);
            BaseWidgetProvider2.setIntByTheme(views, context, R.id.summary, "setTextColor", theme, -15724528, -394759);
            BaseWidgetProvider2.setIntByTheme(views, context, R.id.streak, "setTextColor", theme, -15724528, -394759);
            BaseWidgetProvider2.setIntByTheme(views, context, R.id.legend_reading, "setTextColor", theme, 1712328720, 1727658489);
            BaseWidgetProvider2.setIntByTheme(views, context, R.id.legend_training, "setTextColor", theme, 1712328720, 1727658489);
            
            // Day labels take the same theme colours as the legends.
            for (int i = 0; i < 7; i++) {
                BaseWidgetProvider2.setIntByTheme(views, context, dayLabelIds[i], "setTextColor", theme, 1712328720, 1727658489);
            }
            
            // Tapping the card opens the "progress" route, the same value ReadingWidgetProvider
            // returns from route().
            PendingIntent pending = BaseWidgetProvider2.createLaunchIntent(context, "progress");
            views.setOnClickPendingIntent(R.id.root, pending);
            
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
    
    /**
     * Value over goal, clamped to 0..1: 15 of 30 gives 0.5 and 45 of 30 gives 1.0. A goal of 0 or
     * less returns 0 without dividing.
     */
    public static float computeRatio(int value, int goal) {
        float ratio = 0.0f;
        if (goal > 0) {
            ratio = MathUtils.clamp((float) value / (float) goal, 0.0f, 1.0f);
        }
        return ratio;
    }
    
    /**
     * With no label, returns the summary's text for key, which may be empty. With a label but no
     * summary text, returns the label alone. With both, LogFormatter.join receives them with a
     * single space as separator.
     */
    public static String buildLegend(JSONObject summaryData, String key, String label) {
        String legend = "";
        if (summaryData != null) {
            legend = summaryData.optString(key);
        }
        if (legend == null) legend = "";
        
        if (label != null && label.length() != 0) {
            if (legend.length() == 0) return label;
            return LogFormatter.join(legend, " ", label);
        }
        return legend;
    }
    
}
