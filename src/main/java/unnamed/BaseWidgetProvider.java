package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.RemoteViews;

import java.util.List;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract app-widget provider. Variant 0 renders one section of widget_data with a seven-day
 * progress row, sized separately for each widget. Any other variant renders the book list, or an
 * empty state, into one RemoteViews shared by every widget id.
 */
public abstract class BaseWidgetProvider extends BaseWidgetProvider2 {
    /**
     * Indexed by day 0..6. The length must stay 7 to match the day loop in onUpdate.
     */
    public static final int[] dayLabelIds = {R.id.day1Label, R.id.day2Label, R.id.day3Label, R.id.day4Label, R.id.day5Label, R.id.day6Label, R.id.day7Label};
    public static final int[] dayCircleIds = {R.id.day1Circle, R.id.day2Circle, R.id.day3Circle, R.id.day4Circle, R.id.day5Circle, R.id.day6Circle, R.id.day7Circle};
    public final int variant;

    public BaseWidgetProvider(int variant) {
        super();
        this.variant = variant;
    }

    /**
     * The first eight calls always run. When showLegend is false, only one extra text is recolored
     * and the legend rows are skipped.
     */
    public static void applyTheme(Context context, RemoteViews views, JSONObject data, boolean showLegend) {
        Boolean darkMode = parseTheme(data);
        setBackgroundByTheme(views, context, 2131297201, darkMode, 2131230935, 2131230934);
        setBackgroundByTheme(views, context, 2131297170, darkMode, 2131230941, 2131230940);
        setBackgroundByTheme(views, context, 2131297199, darkMode, 2131230947, 2131230946);
        setIntByTheme(views, context, 2131297224, "setTextColor", darkMode, -15724528, -394759);
        setIntByTheme(views, context, 2131297165, "setTextColor", darkMode, 1712328720, 1727658489);
        setIntByTheme(views, context, 2131297223, "setTextColor", darkMode, 1712328720, 1727658489);
        setIntByTheme(views, context, 2131297197, "setTextColor", darkMode, 1712328720, 1727658489);
        if (!showLegend) {
            setIntByTheme(views, context, 2131297194, "setTextColor", darkMode, -15724528, -394759);
            return;
        }
        setIntByTheme(views, context, 2131297216, "setBackgroundColor", darkMode, 436207616, -13290187);
        setIntByTheme(views, context, 2131297217, "setTextColor", darkMode, 1712328720, 1727658489);
        // Each entry pairs a background view id with its text view id
        ValuePair[] rows = new ValuePair[3];
        rows[0] = new ValuePair(2131297204, 2131297205);
        rows[1] = new ValuePair(2131297208, 2131297209);
        rows[2] = new ValuePair(2131297212, 2131297213);
        // Each row gets the same background pair and text colors.
        for (ValuePair row : (List<ValuePair>) CollectionUtils.listOf(rows)) {
            int backgroundId = ((Number) row.first).intValue();
            int textId = ((Number) row.second).intValue();
            setBackgroundByTheme(views, context, backgroundId, darkMode, 2131230941, 2131230940);
            setIntByTheme(views, context, textId, "setTextColor", darkMode, -15724528, -394759);
        }
    }

    /**
     * Returns null for an empty string, for bytes BitmapFactory cannot decode, or for any
     * Throwable inside the try, such as malformed Base64 or a 0px target size rejected by
     * createBitmap. coverB64 must be non-null, because length() runs outside the try.
     */
    public static Bitmap decodeCover(Context context, String coverB64, float widthDp, float heightDp, boolean roundCorners) {
        if (coverB64.length() == 0) {
            return null;
        }
        Object result;
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] bytes = Base64.decode(coverB64, 0);
            Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (source == null) {
                return null;
            }
            float density = context.getResources().getDisplayMetrics().density;
            // Truncates to whole pixels, e.g. 40dp at density 2.75 gives 110px.
            int widthPx = (int) (widthDp * density);
            int heightPx = (int) (heightDp * density);
            float radius;
            if (roundCorners) {
                // Corner radius is 6dp in pixels.
                radius = density * 6.0F;
            } else {
                radius = 0.0F;
            }
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            float targetWidth = widthPx;
            float scaleX = targetWidth / sourceWidth;
            float targetHeight = heightPx;
            float scaleY = targetHeight / sourceHeight;
            // Covers close to a 2:3 ratio are cropped to fill, others are fitted inside
            double aspectRatio = (double) sourceWidth / sourceHeight / 0.6666666666666666;
            float scale;
            if (Math.max(aspectRatio, 1.0 / aspectRatio) <= 1.25) {
                scale = Math.max(scaleX, scaleY);
            } else {
                scale = Math.min(scaleX, scaleY);
            }
            // Centering offsets. They are negative on the axis that overflows when cropping.
            float left = (targetWidth - source.getWidth() * scale) / 2.0F;
            float top = (targetHeight - source.getHeight() * scale) / 2.0F;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            Bitmap output = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            output.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            // 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
            Paint paint = new Paint(3);
            Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The local matrix maps source pixels into the scaled, centered output position.
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            RectF drawBounds = new RectF(left, top, source.getWidth() * scale + left, source.getHeight() * scale + top);
            // Clipping to the output keeps rounded corners on the visible edge when cropping. When
            // fitting, the corners round the image itself and the rest stays transparent.
            drawBounds.intersect(0.0F, 0.0F, targetWidth, targetHeight);
            new Canvas(output).drawRoundRect(drawBounds, radius, radius, paint);
            result = output;
        } catch (Throwable e) {
            result = e;
        }
        // Any failure collapses to null.
        return (Bitmap) (!(result instanceof Throwable) ? result : null);
    }

    @Override
    public void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences preferences) {
        // Variant 0 builds views per widget id because sizing depends on each widget's height.
        switch (variant) {
            case 0:
                {
                    JSONObject data = parseJsonOrNull(preferences.getString("widget_data", null));
                    JSONObject section = data != null ? data.optJSONObject(sectionKey()) : null;
                    Boolean darkMode = parseTheme(data);
                    for (int appWidgetId : appWidgetIds) {
                        RemoteViews views = new RemoteViews(context.getPackageName(), 2131494116);
                        int heightDp = getWidgetHeight(appWidgetManager, appWidgetId);
                        // Pick paddings, text size and day circle size from the available height
                        WidgetSize size;
                        // Example: 140dp leaves 45, circleSpace 31, so the circle is 30dp with
                        // progress shown. 120dp gives circleSpace 11, so progress is hidden and
                        // the circle is clamp(25) = 25dp. 100dp gives 5, clamped up to 14dp.
                        if (heightDp >= 170) {
                            size = new WidgetSize(14.0F, 34.0F, true, 34.0F);
                        } else {
                            float available = heightDp - 95.0F;
                            float circleSpace = available - 14.0F;
                            if (circleSpace >= 20.0F) {
                                size = new WidgetSize(9.0F, 24.0F, true, Math.min(circleSpace, 30.0F));
                            } else {
                                size = new WidgetSize(9.0F, 24.0F, false, MathUtils.clamp(available, 14.0F, 30.0F));
                            }
                        }
                        int padding = dpToPx(context, size.paddingDp);
                        views.setViewPadding(2131297167, padding, padding, padding, padding);
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                        views.setTextViewTextSize(2131297227, 2, size.textSizeSp);
                        // A missing section leaves every text empty rather than null.
                        String title = section != null ? section.optString("title") : null;
                        if (title == null) {
                            title = "";
                        }
                        views.setTextViewText(2131297166, title);
                        String headline = section != null ? streakText(section) : null;
                        if (headline == null) {
                            headline = "";
                        }
                        views.setTextViewText(2131297227, headline);
                        String subtitle = section != null ? subtitle(section) : null;
                        if (subtitle == null) {
                            subtitle = "";
                        }
                        views.setTextViewText(2131297226, subtitle);
                        String footer = section != null ? footer(section) : null;
                        if (footer == null) {
                            footer = "";
                        }
                        views.setTextViewText(2131297221, footer);
                        // 0 is VISIBLE and 8 is GONE.
                        views.setViewVisibility(2131297198, size.showProgress ? 0 : 8);
                        // Progress is on a 0..100 scale. A missing section shows 0.
                        views.setProgressBar(2131297198, 100, section != null ? progressValue(section) : 0, false);
                        String streakLabel = section != null ? section.optString("streakLabel") : null;
                        if (streakLabel == null) {
                            streakLabel = "";
                        }
                        int streakVisibility;
                        // An empty streak label hides both the label and its companion view.
                        if (streakLabel.length() == 0) {
                            streakVisibility = 8;
                        } else {
                            streakVisibility = 0;
                        }
                        views.setTextViewText(2131297219, streakLabel);
                        views.setViewVisibility(2131297219, streakVisibility);
                        views.setViewVisibility(2131297220, streakVisibility);
                        JSONArray week = section != null ? section.optJSONArray("week") : null;
                        // The track color is chosen once per widget. Only the arc color comes from
                        // the subclass.
                        int trackColor = isDarkMode(context, darkMode) ? -13290187 : 436207616;
                        for (int day = 0; day < 7; day++) {
                            // A missing week or a short array yields goal 0, which draws only the
                            // empty track with no check.
                            JSONObject entry = week != null ? week.optJSONObject(day) : null;
                            int goal = entry != null ? entry.optInt("goal", 0) : 0;
                            int value = entry != null ? entry.optInt("value", 0) : 0;
                            boolean achieved = goal > 0 && value >= goal;
                            // Example: goal 5, value 3 gives 0.6, a 216-degree arc. Values above
                            // goal clamp to a full ring.
                            float progress = goal <= 0 ? 0.0F : MathUtils.clamp((float) value / goal, 0.0F, 1.0F);
                            String label = entry != null ? entry.optString("label") : null;
                            if (label == null) {
                                label = "";
                            }
                            views.setTextViewText(dayLabelIds[day], label);
                            int circleId = dayCircleIds[day];
                            int arcColor = progressColor();
                            float circleDp = size.circleSizeDp;
                            // The check mark is only drawn on circles of at least 20dp.
                            boolean showCheck = achieved && circleDp >= 20.0F;
                            float density = context.getResources().getDisplayMetrics().density;
                            int sizePx = (int) (circleDp * density);
                            // createBitmap rejects a zero size.
                            if (sizePx < 1) {
                                sizePx = 1;
                            }
                            // Stroke is 11.5% of the circle with a 2.5dp floor: 30dp gives 3.45dp,
                            // 14dp gives 2.5dp.
                            float strokeDp = circleDp * 0.115F;
                            if (strokeDp < 2.5F) {
                                strokeDp = 2.5F;
                            }
                            float strokePx = strokeDp * density;
                            Bitmap circle = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(circle);
                            // Insetting by half the stroke keeps the whole stroke inside the
                            // bitmap.
                            float inset = strokePx / 2.0F;
                            float sizeF = sizePx;
                            float end = sizeF - inset;
                            RectF bounds = new RectF(inset, inset, end, end);
                            Paint paint = new Paint(1);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(strokePx);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setColor(trackColor);
                            canvas.drawOval(bounds, paint);
                            float sweep = MathUtils.clamp(progress, 0.0F, 1.0F) * 360.0F;
                            if (sweep > 0.0F) {
                                paint.setColor(arcColor);
                                // -90 starts the arc at the top and sweeps clockwise.
                                canvas.drawArc(bounds, -90.0F, sweep, false, paint);
                            }
                            if (showCheck) {
                                Drawable check = context.getDrawable(2131230944);
                                if (check != null) {
                                    // Icon is 65% of the circle, centered. E.g. 100px gives a 65px
                                    // icon at offset 17.
                                    int iconSize = (int) (sizeF * 0.65F);
                                    int offset = (sizePx - iconSize) / 2;
                                    int far = iconSize + offset;
                                    check.setBounds(offset, offset, far, far);
                                    check.draw(canvas);
                                }
                            }
                            views.setImageViewBitmap(circleId, circle);
                        }
                        // Theming is applied after the content for this variant.
                        setBackgroundByTheme(views, context, 2131297201, darkMode, 2131230935, 2131230934);
                        setIntByTheme(views, context, 2131297166, "setTextColor", darkMode, 1712328720, 1727658489);
                        setIntByTheme(views, context, 2131297219, "setTextColor", darkMode, -15724528, -394759);
                        setIntByTheme(views, context, 2131297227, "setTextColor", darkMode, -15724528, -394759);
                        setIntByTheme(views, context, 2131297226, "setTextColor", darkMode, 1712328720, 1727658489);
                        setIntByTheme(views, context, 2131297221, "setTextColor", darkMode, 1712328720, 1727658489);
                        for (int index = 0; index < 7; index++) {
                            setIntByTheme(views, context, dayLabelIds[index], "setTextColor", darkMode, 1712328720, 1727658489);
                        }
                        // The whole widget opens the subclass's click path.
                        views.setOnClickPendingIntent(2131297201, createLaunchIntent(context, route()));
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                    return;
                }
            default:
                {
                    // One RemoteViews is built once and pushed to every id.
                    JSONObject data = parseJsonOrNull(preferences.getString("widget_data", null));
                    JSONArray books = data != null ? data.optJSONArray("books") : null;
                    RemoteViews views;
                    // Missing data, a missing books array or an empty one all lead to the empty
                    // state.
                    if (data != null && books != null && books.length() != 0) {
                        views = buildRemoteViews(context, data, books);
                    } else {
                        // Empty state: hide the content and show the placeholder
                        views = new RemoteViews(context.getPackageName(), 2131494109);
                        views.setViewVisibility(2131297167, 8);
                        views.setViewVisibility(2131297193, 0);
                        if (data != null) {
                            String emptyTitle = data.optString("emptyTitle");
                            // optString gives "" when absent, so the layout's default text stays.
                            if (emptyTitle != null && emptyTitle.length() > 0) {
                                views.setTextViewText(2131297194, emptyTitle);
                            }
                        }
                        // The empty state skips the legend rows.
                        applyTheme(context, views, data, false);
                        // A null path opens the app without a target.
                        views.setOnClickPendingIntent(2131297201, createLaunchIntent(context, null));
                    }
                    for (int index = 0; index < appWidgetIds.length; index++) {
                        appWidgetManager.updateAppWidget(appWidgetIds[index], views);
                    }
                    return;
                }
        }
    }

    public void populateBook(Context context, RemoteViews views, JSONObject data, JSONObject book, float widthDp, float heightDp) {
        // Out-of-range percents clamp, e.g. 140 shows 100 % and -5 shows 0 %.
        int percent = MathUtils.clamp(book.optInt("percent", 0), 0, 100);
        views.setTextViewText(2131297224, book.optString("title"));
        views.setTextViewText(2131297165, book.optString("author"));
        views.setProgressBar(2131297198, 100, percent, false);
        views.setTextViewText(2131297197, percent + " %");
        String timeText = book.optString("timeText");
        // The time line is hidden when its text is empty.
        views.setViewVisibility(2131297223, timeText.length() == 0 ? 8 : 0);
        views.setTextViewText(2131297223, timeText);
        String readLabel = data.optString("readLabel");
        // An empty readLabel keeps the layout's default text.
        if (readLabel.length() > 0) {
            views.setTextViewText(2131297199, readLabel);
        }
        String cover = book.optString("cover");
        Bitmap coverBitmap = decodeCover(context, cover, widthDp, heightDp, true);
        if (coverBitmap != null) {
            views.setImageViewBitmap(2131297170, coverBitmap);
        } else {
            // Resource 0 clears any previous cover when decoding yields null.
            views.setImageViewResource(2131297170, 0);
        }
        // A missing id still yields the path "book/".
        views.setOnClickPendingIntent(2131297201, createLaunchIntent(context, "book/" + book.optString("id")));
    }

    /**
     * The section hooks below feed variant 0. buildRemoteViews is called only with a non-empty
     * books array.
     */
    public String streakText(JSONObject section) { throw new UnsupportedOperationException(); }

    public RemoteViews buildRemoteViews(Context context, JSONObject data, JSONArray books) { throw new UnsupportedOperationException(); }

    public int progressColor() { throw new UnsupportedOperationException(); }

    public String route() { throw new UnsupportedOperationException(); }

    public String sectionKey() { throw new UnsupportedOperationException(); }

    public int progressValue(JSONObject section) { throw new UnsupportedOperationException(); }

    public String footer(JSONObject section) { throw new UnsupportedOperationException(); }

    public String subtitle(JSONObject section) { throw new UnsupportedOperationException(); }
}
