/*
 * Builds the small book widget for the first book: title, progress bar, "N %" text, time text and
 * cover. The cover goes into one of two image views, the plain one when it decodes and its bounds
 * are within 25% of a 2:3 aspect, the alternate one otherwise, and only the chosen view is
 * visible. Backgrounds for the card and the alternate cover follow the parsed theme, and tapping
 * the widget opens the book.
 */
package io.cyvivel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.RemoteViews;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseWidgetProvider;
import unnamed.BaseWidgetProvider2;
import unnamed.MathUtils;

public final class BookWidgetSmallProvider extends BaseWidgetProvider {
   public BookWidgetSmallProvider() {
      super(1);
   }

   @Override
   public final RemoteViews buildRemoteViews(Context context, JSONObject payload, JSONArray books) {
      try {
         JSONObject book = books.getJSONObject(0);
         // A missing percent counts as 0, and values are clamped to 0–100.
         int percent = MathUtils.clamp(book.optInt("percent", 0), 0, 100);
         String cover = book.optString("cover");
         Bitmap bitmap = BaseWidgetProvider.decodeCover(context, cover, 160.0F, 160.0F, false);
         // Starts true, so a cover that yields no bitmap also uses the alternate view.
         boolean altCover = true;
         if (bitmap != null) {
            boolean irregularAspect;
            // An empty cover string counts as regular, so any bitmap for it uses the plain view.
            if (cover.length() == 0) {
               irregularAspect = false;
            } else {
               Object result;
               try {
                  // Read only the image bounds and check whether the aspect ratio strays more than 25% from 2:3
                  byte[] bytes = Base64.decode(cover, 0);
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  options.inJustDecodeBounds = true;
                  BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                  int outWidth = options.outWidth;
                  int outHeight;
                  double ratio;
                  boolean strays;
                  // Example: 300 x 600 gives ratio 0.75, and max(0.75, 1.33) = 1.33 > 1.25, so it
                  // strays; 400 x 600 gives 1.0 and does not. Bounds of 0 or below count as not
                  // straying.
                  if (outWidth > 0 && (outHeight = options.outHeight) > 0
                        && !(Math.max(ratio = (double)outWidth / outHeight / 0.6666666666666666, 1.0 / ratio) <= 1.25)) {
                     strays = true;
                  } else {
                     strays = false;
                  }

                  result = strays;
               } catch (Throwable e) {
                  result = e;
               }

               irregularAspect = (Boolean)(result instanceof Throwable ? Boolean.FALSE : result);
            }

            if (!irregularAspect) {
               altCover = false;
            }
         }

         int coverViewId;
         if (altCover) {
            coverViewId = R.id.cover_alt;
         } else {
            coverViewId = R.id.cover;
         }

         Boolean theme = BaseWidgetProvider2.parseTheme(payload);
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_book_small);
         views.setTextViewText(R.id.title, book.optString("title"));
         views.setProgressBar(R.id.progress, 100, percent, false);
         views.setTextViewText(R.id.percent, percent + " %");
         views.setTextViewText(R.id.time, book.optString("timeText"));
         // Exactly one of the two cover views is visible.
         views.setViewVisibility(R.id.cover, altCover ? View.GONE : View.VISIBLE);
         views.setViewVisibility(R.id.cover_alt, altCover ? View.VISIBLE : View.GONE);
         if (bitmap != null) {
            views.setImageViewBitmap(coverViewId, bitmap);
         } else {
            // Resource 0 clears the image when no cover decoded.
            views.setImageViewResource(coverViewId, 0);
         }

         BaseWidgetProvider2.setBackgroundByTheme(views, context, R.id.root, theme, R.drawable.widget_card_light, R.drawable.widget_card_dark);
         BaseWidgetProvider2.setBackgroundByTheme(views, context, R.id.cover_alt, theme, R.drawable.widget_cover_light, R.drawable.widget_cover_dark);
         views.setOnClickPendingIntent(R.id.root, BaseWidgetProvider2.createLaunchIntent(context, "book/" + book.optString("id")));
         return views;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Rethrows checked exceptions unchecked and never returns.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
