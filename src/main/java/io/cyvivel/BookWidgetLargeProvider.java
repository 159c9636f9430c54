/*
 * Renders the large book widget: a main block for the first book with its cover, an optional
 * reading-time line and an optional shelf of up to three further books. onWidgetUpdate reads the
 * JSON saved under "widget_data" and, for each widget id, builds one RemoteViews per reported size
 * through buildViews, or a portrait and landscape pair on older platforms. buildViews derives
 * every dimension in dp from the widget size and the system font scale, decides what fits, then
 * fills and themes the views. Without a payload, or with an empty book list, the base class update
 * runs instead.
 */
package io.cyvivel;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseWidgetProvider;
import unnamed.BaseWidgetProvider2;
import unnamed.Collections2;
import unnamed.CollectionUtils;
import unnamed.MapUtils;
import unnamed.MathUtils;
import unnamed.ValuePair;
import unnamed.Triple;

public final class BookWidgetLargeProvider extends BaseWidgetProvider {
   /**
    * Size in dp used by buildRemoteViews, and the fallback for each size option the host leaves
    * out.
    */
   public static final SizeF defaultSize = new SizeF(360.0F, 340.0F);

   public BookWidgetLargeProvider() {
      super(1);
   }

   /**
    * Fixes a view at width by height dp. On Android 12 (S) and later the layout size is set
    * directly. Earlier versions can only set minimum sizes, so the dp values go through dpToPx and
    * are raised to at least 1. Adjusting view bounds is turned off first so the image does not
    * resize the view to its own aspect.
    */
   public static void setViewBounds(RemoteViews views, Context context, int viewId, float width, float height) {
      views.setBoolean(viewId, "setAdjustViewBounds", false);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         views.setViewLayoutWidth(viewId, width, TypedValue.COMPLEX_UNIT_DIP);
         views.setViewLayoutHeight(viewId, height, TypedValue.COMPLEX_UNIT_DIP);
      } else {
         // Older platforms cannot size views directly, so fall back to minimum dimensions in pixels
         int minWidth = BaseWidgetProvider2.dpToPx(context, width);
         // Keeps the minimum at 1 px when the conversion yields 0 or less.
         if (minWidth < 1) {
            minWidth = 1;
         }

         int minHeight = BaseWidgetProvider2.dpToPx(context, height);
         if (minHeight < 1) {
            minHeight = 1;
         }

         views.setInt(viewId, "setMinimumWidth", minWidth);
         views.setInt(viewId, "setMinimumHeight", minHeight);
      }

   }

   /**
    * Bundle.getInt returns 0 for a missing key, so any value of 0 or below counts as not reported
    * and the fallback is used; e.g. a missing appWidgetMinWidth with fallback 360 yields 360.
    */
   public static final float readSizeOption(Bundle options, String key, float fallback) {
      int value = options.getInt(key);
      Number option;
      if (value > 0) {
         option = value;
      } else {
         option = null;
      }

      return option != null ? (float)option.intValue() : fallback;
   }

   public final RemoteViews buildViews(Context context, JSONObject payload, JSONArray books, SizeF size) {
      try {
         float width = size.getWidth();
         float height = size.getHeight();
         float fontScale = context.getResources().getConfiguration().fontScale;
         boolean hasMoreBooks;
         // More than one book means there are candidates for the shelf, since the first book fills
         // the main block.
         if (books.length() > 1) {
            hasMoreBooks = true;
         } else {
            hasMoreBooks = false;
         }

         float titleSize;
         if (width >= 440.0F) {
            titleSize = 20.0F;
         } else {
            titleSize = 18.0F;
         }

         // Line heights are 1.25 times the text size scaled by the system font scale; the button
         // is never shorter than 34 dp.
         float lineHeight = 14.0F * fontScale * 1.25F;
         float buttonHeight = Math.max(34.0F, lineHeight + 4.0F);
         // 16 dp of padding on each side is removed from both dimensions, with a floor of 1 so
         // later sizes stay positive.
         float contentWidth = width - 32.0F;
         if (contentWidth < 1.0F) {
            contentWidth = 1.0F;
         }

         float contentHeight = height - 32.0F;
         if (contentHeight < 1.0F) {
            contentHeight = 1.0F;
         }

         float smallLineHeight = 13.0F * fontScale * 1.25F;
         // Header: a 12 sp line, fixed gaps and a 13 sp line. Main block: a 14 sp line, two lines
         // of title, a 13 sp line, the button and gaps.
         float shelfHeaderHeight = fontScale * 12.0F * 1.25F + 17.0F + 8.0F + smallLineHeight + 8.0F + 4.0F;
         float mainBlockHeight = lineHeight + titleSize * fontScale * 1.25F * 2.0F + smallLineHeight + buttonHeight + 4.0F + 12.0F;
         boolean showTime;
         // The time line shows only if, beyond it, there is still room for the shelf header plus
         // 72 dp whenever further books exist; in the example 308 >= 149 + 140.25, so it shows.
         if (contentHeight >= mainBlockHeight + smallLineHeight + 4.0F + (hasMoreBooks ? shelfHeaderHeight + 72.0F : 0.0F)) {
            showTime = true;
         } else {
            showTime = false;
         }

         float mainHeight = mainBlockHeight + (showTime ? smallLineHeight + 4.0F : 0.0F);
         // The shelf of further books is shown only when there is room for it below the main block
         boolean showShelf;
         // The shelf needs 48 dp past the main block and header; in the example mainHeight is 149
         // and 308 >= 265.25.
         if (hasMoreBooks && contentHeight >= mainHeight + shelfHeaderHeight + 48.0F) {
            showShelf = true;
         } else {
            showShelf = false;
         }

         float remainingHeight = contentHeight - (showShelf ? shelfHeaderHeight : 0.0F);
         // The cover is never shorter than the main block. Otherwise it takes 56% of the height
         // left after the shelf header, or the whole content height without a shelf, capped so its
         // 2:3 width is at most 32% of the content width. Example: max(149, min(134.26, 157.44)) =
         // 149, so the cover is about 99.3 x 149.
         float coverHeight = Math.max(mainHeight,
               Math.min(showShelf ? (remainingHeight < 1.0F ? 1.0F : remainingHeight) * 0.56F : contentHeight, 0.32F * contentWidth / 0.6666667F));
         if (coverHeight < 1.0F) {
            coverHeight = 1.0F;
         }

         float coverWidth = coverHeight * 0.6666667F;
         // Shelf covers get what is left below the taller of main block and cover, capped so three
         // 2:3 covers with 24 dp of gaps fit the width; example: min(90.75, 152) = 90.75 high,
         // 60.5 wide.
         float shelfSpace = contentHeight - Math.max(mainHeight, coverHeight) - shelfHeaderHeight;
         float shelfCoverHeight = Math.min(shelfSpace < 1.0F ? 1.0F : shelfSpace, (contentWidth - 24.0F) / 3.0F / 0.6666667F);
         if (shelfCoverHeight < 1.0F) {
            shelfCoverHeight = 1.0F;
         }

         float shelfCoverWidth = 0.6666667F * shelfCoverHeight;
         String packageName = context.getPackageName();
         RemoteViews views = new RemoteViews(packageName, R.layout.widget_book_large);
         JSONObject firstBook = books.getJSONObject(0);
         // The first book fills the main block whether or not a shelf is shown.
         populateBook(context, views, payload, firstBook, coverWidth, coverHeight);
         setViewBounds(views, context, R.id.cover, coverWidth, coverHeight);
         int padding = BaseWidgetProvider2.dpToPx(context, 16.0F);
         views.setViewPadding(R.id.content, padding, padding, padding, padding);
         views.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_SP, titleSize);
         views.setTextViewTextSize(R.id.author, TypedValue.COMPLEX_UNIT_SP, 14.0F);
         views.setTextViewTextSize(R.id.read_button, TypedValue.COMPLEX_UNIT_SP, 14.0F);
         views.setInt(R.id.read_button, "setHeight", BaseWidgetProvider2.dpToPx(context, buttonHeight));

         // These share the 13 sp size that smallLineHeight assumes.
         for (Number viewId : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.time, R.id.percent, R.id.shelf1_title, R.id.shelf2_title, R.id.shelf3_title})) {
            views.setTextViewTextSize(viewId.intValue(), TypedValue.COMPLEX_UNIT_SP, 13.0F);
         }

         views.setTextViewTextSize(R.id.shelf_label, TypedValue.COMPLEX_UNIT_SP, 12.0F);
         // GONE frees the space that mainHeight left out when showTime is false.
         if (!showTime) {
            views.setViewVisibility(R.id.time, View.GONE);
         }

         // An empty label leaves the layout's own text in place.
         String label = payload.optString("myBooksLabel");
         if (label.length() <= 0) {
            label = null;
         }

         if (label != null) {
            views.setTextViewText(R.id.shelf_label, label);
         }

         // Each shelf slot: container, cover image and (title, progress bar)
         Iterable shelfSlots = CollectionUtils.listOf(new Triple[]{new Triple(R.id.shelf1, R.id.shelf1_cover, new ValuePair(R.id.shelf1_title, R.id.shelf1_progress)), new Triple(R.id.shelf2, R.id.shelf2_cover, new ValuePair(R.id.shelf2_title, R.id.shelf2_progress)), new Triple(R.id.shelf3, R.id.shelf3_cover, new ValuePair(R.id.shelf3_title, R.id.shelf3_progress))});
         // When the shelf does not fit, its divider, label and container are hidden, yet the loop
         // below still fills the slots.
         views.setViewVisibility(R.id.shelf_divider, showShelf ? View.VISIBLE : View.GONE);
         views.setViewVisibility(R.id.shelf_label, showShelf ? View.VISIBLE : View.GONE);
         views.setViewVisibility(R.id.shelf, showShelf ? View.VISIBLE : View.GONE);
         // Slot i shows books[i + 1] because books[0] is already in the main block; slots past the
         // end of the list become INVISIBLE, not GONE, so they still take up their space.
         int index = 0;

         for (Object item : shelfSlots) {
            int bookIndex = index + 1;
            if (index < 0) {
               CollectionUtils.throwIndexOverflow();
               throw null;
            }

            Triple slot = (Triple)item;
            int containerId = ((Number)slot.first).intValue();
            int coverId = ((Number)slot.second).intValue();
            ValuePair labels = (ValuePair)slot.third;
            int titleId = ((Number)labels.first).intValue();
            int progressId = ((Number)labels.second).intValue();
            JSONObject book;
            if (bookIndex < books.length()) {
               book = books.getJSONObject(bookIndex);
            } else {
               book = null;
            }

            if (book == null) {
               views.setViewVisibility(containerId, View.INVISIBLE);
            } else {
               views.setViewVisibility(containerId, View.VISIBLE);
               views.setTextViewText(titleId, book.optString("title"));
               // A missing percent counts as 0, and values are clamped to 0–100.
               views.setProgressBar(progressId, 100, MathUtils.clamp(book.optInt("percent", 0), 0, 100), false);
               String cover = book.optString("cover");
               // Covers are decoded at the shelf cover size computed above; when none decodes,
               // resource 0 clears any earlier image.
               Bitmap bitmap = BaseWidgetProvider.decodeCover(context, cover, shelfCoverWidth, shelfCoverHeight, true);
               if (bitmap != null) {
                  views.setImageViewBitmap(coverId, bitmap);
               } else {
                  views.setImageViewResource(coverId, 0);
               }

               setViewBounds(views, context, coverId, shelfCoverWidth, shelfCoverHeight);
               // Tapping a slot opens that book through a "book/<id>" launch target.
               views.setOnClickPendingIntent(containerId, BaseWidgetProvider2.createLaunchIntent(context, "book/" + book.optString("id")));
            }

            index = bookIndex;
         }

         // Applied after applyTheme; each of the four labels below gets one of two color values,
         // chosen by setIntByTheme from the parsed theme.
         BaseWidgetProvider.applyTheme(context, views, payload, true);
         Boolean theme = BaseWidgetProvider2.parseTheme(payload);

         for (Number viewId : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.author, R.id.time, R.id.percent, R.id.shelf_label})) {
            BaseWidgetProvider2.setIntByTheme(views, context, viewId.intValue(), "setTextColor", theme, -10921639, -4671304);
         }

         return views;
      } catch (Throwable e) {
         // Rethrows checked exceptions such as JSONException without declaring them; sneakyThrow
         // never returns, and its return type only lets this be written as a throw.
         throw sneakyThrow(e);
      }
   }

   @Override
   public final void onWidgetUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds, SharedPreferences prefs) {
      // A null result from parseJsonOrNull, a missing "books" array or an empty one sends the
      // update to the base class.
      JSONObject payload = BaseWidgetProvider2.parseJsonOrNull(prefs.getString("widget_data", null));
      JSONArray books;
      if (payload != null) {
         books = payload.optJSONArray("books");
      } else {
         books = null;
      }

      if (payload != null && books != null && books.length() != 0) {
         for (int appWidgetId : appWidgetIds) {
            Bundle options = manager.getAppWidgetOptions(appWidgetId);
            RemoteViews views;
            sized: {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  // On Android 12 and later the host may report every size the widget can take,
                  // and each gets its own layout.
                  Iterable sizes = options.getParcelableArrayList("appWidgetSizes");
                  List validSizes;
                  if (sizes != null) {
                     ArrayList finiteSizes = new ArrayList<>();
                     for (Object item : sizes) {
                        SizeF candidate = (SizeF)item;
                        // Keep only finite, positive sizes
                        if (Math.abs(candidate.getWidth()) <= Float.MAX_VALUE
                              && Math.abs(candidate.getHeight()) <= Float.MAX_VALUE && candidate.getWidth() > 0.0F
                              && candidate.getHeight() > 0.0F) {
                           finiteSizes.add(item);
                        }
                     }

                     // Duplicates are dropped, the rest sorted and at most 16 kept, so each
                     // remaining size maps to one built layout.
                     validSizes = Collections2.take(16, Collections2.sorted(Collections2.distinct(finiteSizes)));
                  } else {
                     validSizes = null;
                  }

                  if (validSizes != null && !validSizes.isEmpty()) {
                     // Capacity comes from mapCapacity on the list size, never below 16;
                     // LinkedHashMap keeps the sorted order.
                     int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(validSizes, 10));
                     if (capacity < 16) {
                        capacity = 16;
                     }

                     LinkedHashMap viewsBySize = new LinkedHashMap<>(capacity);
                     for (Object item : validSizes) {
                        SizeF widgetSize = (SizeF)item;
                        viewsBySize.put(item, buildViews(context, payload, books, widgetSize));
                     }

                     // The platform picks whichever entry best fits the widget's actual size.
                     views = new RemoteViews(viewsBySize);
                     break sized;
                  }
               }

               // Reached before Android 12, or when no valid size was reported.
               SizeF fallbackSize = defaultSize;
               // Portrait pairs the minimum width with the maximum height, and landscape the
               // maximum width with the minimum height. Each missing option falls back, portrait
               // to defaultSize and landscape to portrait; with no options both are 360 x 340 and
               // a single layout is built.
               SizeF portraitSize = new SizeF(readSizeOption(options, "appWidgetMinWidth", fallbackSize.getWidth()), readSizeOption(options, "appWidgetMaxHeight", fallbackSize.getHeight()));
               SizeF landscapeSize = new SizeF(readSizeOption(options, "appWidgetMaxWidth", portraitSize.getWidth()), readSizeOption(options, "appWidgetMinHeight", portraitSize.getHeight()));
               views = buildViews(context, payload, books, portraitSize);
               if (!landscapeSize.equals(portraitSize)) {
                  // RemoteViews(landscape, portrait) lets the host switch layouts with
                  // orientation.
                  views = new RemoteViews(buildViews(context, payload, books, landscapeSize), views);
               }
            }

            manager.updateAppWidget(appWidgetId, views);
         }

         return;
      }

      super.onWidgetUpdate(context, manager, appWidgetIds, prefs);
   }

   @Override
   public final RemoteViews buildRemoteViews(Context context, JSONObject payload, JSONArray books) {
      // Always laid out at defaultSize, whatever the widget's real size.
      return buildViews(context, payload, books, defaultSize);
   }

   /**
    * The unchecked cast to T lets a checked Throwable be thrown without a throws clause; the
    * method always throws.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
