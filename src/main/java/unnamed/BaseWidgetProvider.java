/*
 * Builds the RemoteViews for the home-screen widgets from a JSON string stored under "widget_data"
 * in the given preferences. onWidgetUpdate branches on the variant passed to the constructor.
 * Variant 0 draws one section per widget id, sized from that widget's height. Every other variant
 * shows book content through buildRemoteViews, or an empty placeholder themed by applyTheme.
 * populateBook fills a single book card and uses decodeCover to turn a base64 image into a cropped
 * or fitted bitmap. The overridable hooks at the end supply the section key, texts, progress
 * value, arc colour and click route.
 */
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
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseWidgetProvider extends BaseWidgetProvider2 {
    /**
     * Index i holds the label view for day i; onWidgetUpdate reads it for days 0 to 6, so the
     * array must keep exactly seven entries in the same order as dayCircleIds.
     */
    public static final int[] dayLabelIds = {R.id.day1Label, R.id.day2Label, R.id.day3Label, R.id.day4Label, R.id.day5Label, R.id.day6Label, R.id.day7Label};
    /**
     * Circle image views matched by index to dayLabelIds; each gets a freshly drawn progress ring
     * bitmap.
     */
    public static final int[] dayCircleIds = {R.id.day1Circle, R.id.day2Circle, R.id.day3Circle, R.id.day4Circle, R.id.day5Circle, R.id.day6Circle, R.id.day7Circle};
    /**
     * Chooses the branch in onWidgetUpdate: 0 renders the section layout, and any other value
     * renders the book layout.
     */
    public final int variant;

    public BaseWidgetProvider(int variant) {
        super();
        this.variant = variant;
    }

    /**
     * Every call passes the view id, the parsed theme flag and two alternatives: a light and a
     * dark drawable, or two int values for the named setter. The root card, the cover, the read
     * button and the four text views are themed in every case.
     */
    public static void applyTheme(Context context, RemoteViews views, JSONObject data, boolean showLegend) {
        Boolean darkMode = parseTheme(data);
        setBackgroundByTheme(views, context, R.id.root, darkMode, R.drawable.widget_card_light, R.drawable.widget_card_dark);
        setBackgroundByTheme(views, context, R.id.cover, darkMode, R.drawable.widget_cover_light, R.drawable.widget_cover_dark);
        setBackgroundByTheme(views, context, R.id.read_button, darkMode, R.drawable.widget_button_light, R.drawable.widget_button_dark);
        setIntByTheme(views, context, R.id.title, "setTextColor", darkMode, -15724528, -394759);
        setIntByTheme(views, context, R.id.author, "setTextColor", darkMode, 1712328720, 1727658489);
        setIntByTheme(views, context, R.id.time, "setTextColor", darkMode, 1712328720, 1727658489);
        setIntByTheme(views, context, R.id.percent, "setTextColor", darkMode, 1712328720, 1727658489);
        // The empty-state path passes false, so only the placeholder title is themed and the shelf
        // views are left alone.
        if (!showLegend) {
            setIntByTheme(views, context, R.id.empty_title, "setTextColor", darkMode, -15724528, -394759);
            return;
        }
        setIntByTheme(views, context, R.id.shelf_divider, "setBackgroundColor", darkMode, 436207616, -13290187);
        setIntByTheme(views, context, R.id.shelf_label, "setTextColor", darkMode, 1712328720, 1727658489);
        // Each entry pairs a background view id with its text view id
        ValuePair[] rows = new ValuePair[3];
        rows[0] = new ValuePair(R.id.shelf1_cover, R.id.shelf1_title);
        rows[1] = new ValuePair(R.id.shelf2_cover, R.id.shelf2_title);
        rows[2] = new ValuePair(R.id.shelf3_cover, R.id.shelf3_title);
        // The three rows share one cover drawable pair and one title colour pair, so adding a
        // shelf row only needs another ValuePair here.
        for (ValuePair row : (List<ValuePair>) CollectionUtils.listOf(rows)) {
            int backgroundId = ((Number) row.first).intValue();
            int textId = ((Number) row.second).intValue();
            setBackgroundByTheme(views, context, backgroundId, darkMode, R.drawable.widget_cover_light, R.drawable.widget_cover_dark);
            setIntByTheme(views, context, textId, "setTextColor", darkMode, -15724528, -394759);
        }
    }

    /**
     * Returns a widthDp by heightDp bitmap in pixels, with the cover centred in it, or null when
     * the string is empty, the bytes don't decode to an image, or any step throws.
     */
    public static Bitmap decodeCover(Context context, String coverB64, float widthDp, float heightDp, boolean roundCorners) {
        if (coverB64.length() == 0) {
            return null;
        }
        Object result;
        try {
            byte[] bytes = Base64.decode(coverB64, 0);
            Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (source == null) {
                return null;
            }
            // The dp sizes become whole pixels by truncation; at density 2, a 60 by 90 dp request
            // becomes 120 by 180 px, and the corner radius with rounding on is 12 px.
            float density = context.getResources().getDisplayMetrics().density;
            int widthPx = (int) (widthDp * density);
            int heightPx = (int) (heightDp * density);
            float radius;
            if (roundCorners) {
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
            // A 320x450 source gives 0.711 / 0.667 ≈ 1.07, which is within 1.25, so it fills. A
            // 400x300 source gives 2.0, which is over, so it fits.
            if (Math.max(aspectRatio, 1.0 / aspectRatio) <= 1.25) {
                scale = Math.max(scaleX, scaleY);
            } else {
                scale = Math.min(scaleX, scaleY);
            }
            // A negative offset means the cover overflows on that side and is cropped evenly.
            // Filling 120x180 px from 320x450 uses scale max(0.375, 0.4) = 0.4, which gives
            // 128x180 and a left offset of -4.
            float left = (targetWidth - source.getWidth() * scale) / 2.0F;
            float top = (targetHeight - source.getHeight() * scale) / 2.0F;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            Bitmap output = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
            // Tagging the bitmap with the screen density keeps it from being rescaled again when
            // the widget shows it.
            output.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // The shader carries the same scale-and-translate matrix, so the pixels it paints line
            // up with the rectangle drawn below.
            Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            RectF drawBounds = new RectF(left, top, source.getWidth() * scale + left, source.getHeight() * scale + top);
            // Clipping to the output keeps the rounded corners on the visible edges; in fit mode
            // the rectangle stays smaller, so the rest of the bitmap stays transparent. A 400x300
            // source fitted into 120x180 uses scale 0.3, leaving a 120x90 band at top 45.
            drawBounds.intersect(0.0F, 0.0F, targetWidth, targetHeight);
            new Canvas(output).drawRoundRect(drawBounds, radius, radius, paint);
            result = output;
        } catch (Throwable e) {
            result = e;
        }
        return (Bitmap) (!(result instanceof Throwable) ? result : null);
    }

    @Override
    public void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences preferences) {
        // Variant 0 builds one RemoteViews per widget id because sizes depend on each widget's
        // height. The other branch builds one set of views and sends it to all ids.
        switch (variant) {
            case 0:
                {
                    JSONObject data = parseJsonOrNull(preferences.getString("widget_data", null));
                    // A missing or unparsable data string, or a missing section, leaves section
                    // null; every field below then falls back to an empty text or zero progress.
                    JSONObject section = data != null ? data.optJSONObject(sectionKey()) : null;
                    Boolean darkMode = parseTheme(data);
                    for (int appWidgetId : appWidgetIds) {
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_section);
                        int heightDp = getWidgetHeight(appWidgetManager, appWidgetId);
                        // Pick paddings, text size and day circle size from the available height
                        WidgetSize size;
                        // Worked sizes: 200 dp tall uses the large preset. At 150 dp, available is
                        // 55 and circleSpace is 41, so the circle is capped at 30 with the
                        // progress flag on. At 120 dp, circleSpace is 11, so the progress bar is
                        // hidden and the circle is clamp(25, 14, 30) = 25.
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
                        views.setViewPadding(R.id.content, padding, padding, padding, padding);
                        views.setTextViewTextSize(R.id.headline, TypedValue.COMPLEX_UNIT_SP, size.textSizeSp);
                        String title = section != null ? section.optString("title") : null;
                        if (title == null) {
                            title = "";
                        }
                        views.setTextViewText(R.id.section_title, title);
                        String headline = section != null ? streakText(section) : null;
                        if (headline == null) {
                            headline = "";
                        }
                        views.setTextViewText(R.id.headline, headline);
                        String subtitle = section != null ? subtitle(section) : null;
                        if (subtitle == null) {
                            subtitle = "";
                        }
                        views.setTextViewText(R.id.subtitle, subtitle);
                        String footer = section != null ? footer(section) : null;
                        if (footer == null) {
                            footer = "";
                        }
                        views.setTextViewText(R.id.footer, footer);
                        // The visibility flag comes from the size choice, while the value always
                        // comes from progressValue, or 0 without a section.
                        views.setViewVisibility(R.id.progress, size.showProgress ? View.VISIBLE : View.GONE);
                        views.setProgressBar(R.id.progress, 100, section != null ? progressValue(section) : 0, false);
                        String streakLabel = section != null ? section.optString("streakLabel") : null;
                        if (streakLabel == null) {
                            streakLabel = "";
                        }
                        int streakVisibility;
                        // An empty streak label hides the text and its icon together.
                        if (streakLabel.length() == 0) {
                            streakVisibility = View.GONE;
                        } else {
                            streakVisibility = View.VISIBLE;
                        }
                        views.setTextViewText(R.id.streak, streakLabel);
                        views.setViewVisibility(R.id.streak, streakVisibility);
                        views.setViewVisibility(R.id.streak_icon, streakVisibility);
                        JSONArray week = section != null ? section.optJSONArray("week") : null;
                        // The ring track colour is fixed once per update and reused for all seven
                        // days.
                        int trackColor = isDarkMode(context, darkMode) ? -13290187 : 436207616;
                        for (int day = 0; day < 7; day++) {
                            // Days missing from the array, or a missing array, give null entries,
                            // and those draw as an empty ring with no label.
                            JSONObject entry = week != null ? week.optJSONObject(day) : null;
                            int goal = entry != null ? entry.optInt("goal", 0) : 0;
                            int value = entry != null ? entry.optInt("value", 0) : 0;
                            // A goal of 0 or less never counts as achieved and gives zero
                            // progress. For example, value 3 and goal 4 give 0.75, and value 6 and
                            // goal 4 give 1.0 after clamping.
                            boolean achieved = goal > 0 && value >= goal;
                            float progress = goal <= 0 ? 0.0F : MathUtils.clamp((float) value / goal, 0.0F, 1.0F);
                            String label = entry != null ? entry.optString("label") : null;
                            if (label == null) {
                                label = "";
                            }
                            views.setTextViewText(dayLabelIds[day], label);
                            int circleId = dayCircleIds[day];
                            int arcColor = progressColor();
                            float circleDp = size.circleSizeDp;
                            // The check mark only fits on circles of at least 20 dp, so the small
                            // preset with a circle under 20 dp shows achievement by a full ring
                            // alone.
                            boolean showCheck = achieved && circleDp >= 20.0F;
                            float density = context.getResources().getDisplayMetrics().density;
                            int sizePx = (int) (circleDp * density);
                            // The bitmap must be at least 1 px on each side for createBitmap to
                            // succeed.
                            if (sizePx < 1) {
                                sizePx = 1;
                            }
                            // The stroke scales with the circle but never goes below 2.5 dp: a 30
                            // dp circle gets 3.45 dp, and a 20 dp circle's 2.3 dp is raised to
                            // 2.5.
                            float strokeDp = circleDp * 0.115F;
                            if (strokeDp < 2.5F) {
                                strokeDp = 2.5F;
                            }
                            float strokePx = strokeDp * density;
                            Bitmap circle = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(circle);
                            // Insetting by half the stroke keeps the whole stroke inside the
                            // bitmap instead of clipping at the edges.
                            float inset = strokePx / 2.0F;
                            float sizeF = sizePx;
                            float end = sizeF - inset;
                            RectF bounds = new RectF(inset, inset, end, end);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(strokePx);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setColor(trackColor);
                            canvas.drawOval(bounds, paint);
                            // The arc starts at the top (-90 degrees) and runs clockwise; a
                            // progress of 0.75 sweeps 270 degrees over the full track ring.
                            float sweep = MathUtils.clamp(progress, 0.0F, 1.0F) * 360.0F;
                            if (sweep > 0.0F) {
                                paint.setColor(arcColor);
                                canvas.drawArc(bounds, -90.0F, sweep, false, paint);
                            }
                            if (showCheck) {
                                Drawable check = context.getDrawable(R.drawable.widget_check);
                                if (check != null) {
                                    // The icon is 65% of the circle and centred with integer
                                    // maths: a 60 px circle gives a 39 px icon at offset 10, which
                                    // spans 10 to 49.
                                    int iconSize = (int) (sizeF * 0.65F);
                                    int offset = (sizePx - iconSize) / 2;
                                    int far = iconSize + offset;
                                    check.setBounds(offset, offset, far, far);
                                    check.draw(canvas);
                                }
                            }
                            views.setImageViewBitmap(circleId, circle);
                        }
                        setBackgroundByTheme(views, context, R.id.root, darkMode, R.drawable.widget_card_light, R.drawable.widget_card_dark);
                        setIntByTheme(views, context, R.id.section_title, "setTextColor", darkMode, 1712328720, 1727658489);
                        setIntByTheme(views, context, R.id.streak, "setTextColor", darkMode, -15724528, -394759);
                        setIntByTheme(views, context, R.id.headline, "setTextColor", darkMode, -15724528, -394759);
                        setIntByTheme(views, context, R.id.subtitle, "setTextColor", darkMode, 1712328720, 1727658489);
                        setIntByTheme(views, context, R.id.footer, "setTextColor", darkMode, 1712328720, 1727658489);
                        for (int index = 0; index < 7; index++) {
                            setIntByTheme(views, context, dayLabelIds[index], "setTextColor", darkMode, 1712328720, 1727658489);
                        }
                        // Tapping the card opens the subclass's route.
                        views.setOnClickPendingIntent(R.id.root, createLaunchIntent(context, route()));
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                    return;
                }
            default:
                {
                    JSONObject data = parseJsonOrNull(preferences.getString("widget_data", null));
                    JSONArray books = data != null ? data.optJSONArray("books") : null;
                    RemoteViews views;
                    // The book layout is built only when there is data with a non-empty "books"
                    // array; otherwise the placeholder is shown.
                    if (data != null && books != null && books.length() != 0) {
                        views = buildRemoteViews(context, data, books);
                    } else {
                        // Empty state: hide the content and show the placeholder
                        views = new RemoteViews(context.getPackageName(), R.layout.widget_book);
                        views.setViewVisibility(R.id.content, View.GONE);
                        views.setViewVisibility(R.id.empty, View.VISIBLE);
                        if (data != null) {
                            String emptyTitle = data.optString("emptyTitle");
                            // Without data or a non-empty "emptyTitle", the layout's own
                            // placeholder text stays.
                            if (emptyTitle != null && emptyTitle.length() > 0) {
                                views.setTextViewText(R.id.empty_title, emptyTitle);
                            }
                        }
                        applyTheme(context, views, data, false);
                        // A null route is passed because the placeholder has no book to open.
                        views.setOnClickPendingIntent(R.id.root, createLaunchIntent(context, null));
                    }
                    // The one RemoteViews instance is reused for every widget id.
                    for (int index = 0; index < appWidgetIds.length; index++) {
                        appWidgetManager.updateAppWidget(appWidgetIds[index], views);
                    }
                    return;
                }
        }
    }

    /**
     * Fills one book card. The widthDp and heightDp values are the cover's size and go straight to
     * decodeCover with rounded corners.
     */
    public void populateBook(Context context, RemoteViews views, JSONObject data, JSONObject book, float widthDp, float heightDp) {
        // An out-of-range percent is clamped before use in both the bar and the label, so 130
        // shows as 100 % and -5 shows as 0 %.
        int percent = MathUtils.clamp(book.optInt("percent", 0), 0, 100);
        views.setTextViewText(R.id.title, book.optString("title"));
        views.setTextViewText(R.id.author, book.optString("author"));
        views.setProgressBar(R.id.progress, 100, percent, false);
        views.setTextViewText(R.id.percent, percent + " %");
        String timeText = book.optString("timeText");
        // An empty time text hides the time view; optString yields an empty string when the key is
        // missing.
        views.setViewVisibility(R.id.time, timeText.length() == 0 ? View.GONE : View.VISIBLE);
        views.setTextViewText(R.id.time, timeText);
        String readLabel = data.optString("readLabel");
        // The read button keeps its layout text unless the data supplies a non-empty label.
        if (readLabel.length() > 0) {
            views.setTextViewText(R.id.read_button, readLabel);
        }
        String cover = book.optString("cover");
        Bitmap coverBitmap = decodeCover(context, cover, widthDp, heightDp, true);
        if (coverBitmap != null) {
            views.setImageViewBitmap(R.id.cover, coverBitmap);
        } else {
            // Resource 0 clears any cover left from an earlier update when decoding gives no
            // bitmap.
            views.setImageViewResource(R.id.cover, 0);
        }
        // The tap route is "book/" plus the book's id, so a missing id gives just "book/".
        views.setOnClickPendingIntent(R.id.root, createLaunchIntent(context, "book/" + book.optString("id")));
    }

    /**
     * Hooks that onWidgetUpdate and the sized branch call; streakText, subtitle, footer and
     * progressValue receive the non-null section object.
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
