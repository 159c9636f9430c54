/*
 * Builds the standard book widget from the first book: it shows the content view, hides the empty
 * view, fills the book at a 90 x 129 cover size and applies the theme with false as the flag.
 */
package io.cyvivel;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseWidgetProvider;

public final class BookWidgetProvider extends BaseWidgetProvider {
   public BookWidgetProvider() {
      super(1);
   }

   @Override
   public final RemoteViews buildRemoteViews(Context context, JSONObject payload, JSONArray books) {
      try {
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_book);
         views.setViewVisibility(R.id.content, View.VISIBLE);
         views.setViewVisibility(R.id.empty, View.GONE);
         JSONObject book = books.getJSONObject(0);
         populateBook(context, views, payload, book, 90.0F, 129.0F);
         applyTheme(context, views, payload, false);
         return views;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Rethrows any failure, including JSONException on an empty books array, unchecked; never
    * returns.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
