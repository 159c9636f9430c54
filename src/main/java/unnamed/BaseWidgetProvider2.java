/*
 * Abstract base for home-screen widget providers that holds shared drawing, theming and intent
 * helpers and routes system callbacks to one subclass hook. onUpdate first clears the given
 * widgets when the app's last-update time differs from the one stored for this class. It then goes
 * through updateWidgets, which opens the "HomeWidgetPreferences" store and passes it to
 * onWidgetUpdate. A size or options change re-runs that path for the one affected widget.
 * onEnabled reloads this class's saved update times, drops past ones, and reschedules or cancels
 * them through WidgetUpdateScheduler.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import io.cyvivel.CyvivelActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWidgetProvider2 extends AppWidgetProvider {
	// Selects the behaviour of the overridden callbacks; always 1 here.
	public final int variant;

	public BaseWidgetProvider2() {
		variant = 1;
	}

	/**
	 * Returns true for "dark" and false for "light". It returns null for a null object, a missing
	 * field or any other text, so isDarkMode can fall back to the system setting.
	 */
	public static Boolean parseTheme(JSONObject json) {
		String theme = json != null ? json.optString("theme") : null;
		if (Equality.areEqual(theme, "dark")) {
			return true;
		}
		if (Equality.areEqual(theme, "light")) {
			return false;
		}
		return null;
	}

	/**
	 * Prefers appWidgetMaxHeight, then appWidgetMinHeight, taking each only when positive. A
	 * failed lookup, a null bundle or both sizes at 0 yield 200; for example, max 0 and min 110
	 * gives 110.
	 */
	public static int getWidgetHeight(AppWidgetManager appWidgetManager, int appWidgetId) {
		Object result;
		try {
			result = appWidgetManager.getAppWidgetOptions(appWidgetId);
		} catch (Throwable e) {
			result = e;
		}
		Bundle bundle = (Bundle) (result instanceof Throwable ? null : result);
		if (bundle == null) {
			return 200;
		}
		int maxHeight = bundle.getInt("appWidgetMaxHeight", 0);
		int minHeight = bundle.getInt("appWidgetMinHeight", 0);
		if (maxHeight > 0) {
			return maxHeight;
		}
		return minHeight > 0 ? minHeight : 200;
	}

	/**
	 * The cast truncates toward zero, so 10 dp at density 2.625 gives 26 px, not 26.25.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * Draws two concentric rings on a square bitmap canvasSizeDp wide. Each ring is a full track
	 * circle in trackColor plus a clockwise arc in its own colour covering its progress fraction.
	 */
	public static Bitmap createProgressBitmap(
			Context context,
			float outerProgress,
			float innerProgress,
			float canvasSizeDp,
			int trackColor) {
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (canvasSizeDp * density);
		// Keeps a very small or zero canvasSizeDp from producing a zero-sized bitmap, which
		// createBitmap rejects.
		if (size < 1) {
			size = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The stroke is 11.5% of the side, and the first inset is half a stroke so the outer ring
		// stays inside the bitmap. For example, 100 dp at density 2 gives size 200, stroke 23 px,
		// gap 8.05 px and first inset 11.5 px.
		float stroke = canvasSizeDp * 0.115f * density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setStrokeCap(Paint.Cap.ROUND);
		float gap = stroke * 0.35f;
		float inset = stroke / 2.0f;
		// Rings from the outside in: colour and progress of each.
		List<ValuePair> rings = (List<ValuePair>) CollectionUtils.listOf(new ValuePair[] {
				new ValuePair(Integer.valueOf(-7888416), Float.valueOf(outerProgress)),
				new ValuePair(Integer.valueOf(-10833007), Float.valueOf(innerProgress))});
		for (ValuePair ring : rings) {
			int color = ((Number) ring.first).intValue();
			float progress = ((Number) ring.second).floatValue();
			RectF oval = new RectF(inset, inset, size - inset, size - inset);
			paint.setColor(trackColor);
			canvas.drawOval(oval, paint);
			// The -90 start is the top of the ring, so progress 0.25 sweeps 90 degrees clockwise
			// to the right side. Only a positive sweep draws an arc; otherwise the bare track
			// shows.
			float sweep = MathUtils.clamp(progress, 0.0f, 1.0f) * 360.0f;
			if (sweep > 0.0f) {
				paint.setColor(color);
				canvas.drawArc(oval, -90.0f, sweep, false, paint);
			}
			// Each ring moves in by one stroke plus the gap; with the numbers above, the inner
			// ring's inset is 42.55 px.
			inset += stroke + gap;
		}
		return bitmap;
	}

	/**
	 * An explicit choice wins; null falls back to the night bits of the current configuration's
	 * uiMode.
	 */
	public static boolean isDarkMode(Context context, Boolean darkMode) {
		if (darkMode != null) {
			return darkMode.booleanValue();
		}
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	public static PendingIntent createLaunchIntent(Context context, String path) {
		Intent intent = new Intent(context, CyvivelActivity.class);
		if (path != null && path.length() != 0) {
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse("exampleapp://widget/" + path);
			intent.setData(uri);
		}
		PendingIntent activity = PendingIntent.getActivity(
				context, path != null ? path.hashCode() : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return activity;
	}

	/**
	 * Calls the base onUpdate directly rather than this class's override, which would loop back
	 * here, then hands the private "HomeWidgetPreferences" store to the subclass.
	 */
	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", 0);
		onWidgetUpdate(context, appWidgetManager, appWidgetIds, sharedPreferences);
	}

	/**
	 * Subclasses build and push their RemoteViews here; the ids may be the full batch or one
	 * resized widget.
	 */
	public abstract void onWidgetUpdate(
			Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SharedPreferences prefs);

	@Override // android.appwidget.AppWidgetProvider
	public void onAppWidgetOptionsChanged(
			Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		switch (this.variant) {
			case 1: {
				super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
				// Re-renders only the changed widget through the full onUpdate path, so its layout
				// can follow the new size, for example via getWidgetHeight.
				onUpdate(context, appWidgetManager, new int[] {appWidgetId});
				return;
			}
			default:
				super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
				return;
		}
	}

	@Override // android.appwidget.AppWidgetProvider
	public void onEnabled(Context context) {
		switch (this.variant) {
			case 1: {
				super.onEnabled(context);
				String name = getClass().getName();
				int i = 0;
				// The schedule is a JSON array of epoch-millisecond times stored under
				// "scheduledUpdates." plus the provider's full class name.
				String stored = context.getSharedPreferences("InternalHomeWidgetPreferences", 0)
						.getString("scheduledUpdates.".concat(name), null);
				Iterable<?> timestamps = java.util.Collections.EMPTY_LIST;
				if (stored != null) {
					try {
						JSONArray array = new JSONArray(stored);
						ArrayList list = new ArrayList<>();
						int length = array.length();
						for (; i < length; i++) {
							list.add(Long.valueOf(array.getLong(i)));
						}
						timestamps = new ArrayList<>(list);
					} catch (JSONException e) {
						// A malformed stored schedule counts as no schedule.
					}
				}
				long currentTimeMillis = System.currentTimeMillis();
				// Keep only the update times still in the future.
				ArrayList upcoming = new ArrayList<>();
				for (Object o : timestamps) {
					if (((Number) o).longValue() > currentTimeMillis) {
						upcoming.add(o);
					}
				}
				// With nothing upcoming, the schedule is cancelled. Otherwise the pruned list is
				// saved back before scheduling, so past times are gone by the next enable.
				if (upcoming.isEmpty()) {
					WidgetUpdateScheduler.cancelUpdates(context, name);
				} else {
					WidgetUpdateScheduler.saveScheduledUpdates(context, name, upcoming);
					WidgetUpdateScheduler.scheduleUpdates(context, name, upcoming);
				}
				return;
			}
			default:
				super.onEnabled(context);
				return;
		}
	}

	@Override // android.appwidget.AppWidgetProvider
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		switch (this.variant) {
			case 1: {
				Object result;
				try {
					result = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
				} catch (Throwable e) {
					result = e;
				}
				// Any failure reading package info leaves lastUpdateTime at 0, which skips the
				// reset.
				Long lastUpdate = (Long) (result instanceof Throwable ? null : result);
				long lastUpdateTime = lastUpdate != null ? lastUpdate : 0L;
				if (lastUpdateTime != 0L) {
					// After an app update, clear the old layouts once per provider class.
					SharedPreferences meta = context.getSharedPreferences("cyvivel_widget_meta", 0);
					// The key is the simple class name, so each provider subclass resets once per
					// install or update. After that, the stored value equals lastUpdateTime until
					// the app changes again.
					String key = "reset_".concat(getClass().getSimpleName());
					if (meta.getLong(key, 0L) != lastUpdateTime) {
						SharedPreferences.Editor editor = meta.edit();
						editor.putLong(key, lastUpdateTime);
						editor.apply();
						for (int appWidgetId : appWidgetIds) {
							try {
								appWidgetManager.updateAppWidget(appWidgetId, null);
							} catch (Throwable th) {
								// Failures to clear a widget are ignored.
							}
						}
					}
				}
				updateWidgets(context, appWidgetManager, appWidgetIds);
				return;
			}
			default:
				super.onUpdate(context, appWidgetManager, appWidgetIds);
				return;
		}
	}

	public static JSONObject parseJsonOrNull(String json) {
		Object result;
		try {
			// Null or malformed text returns null instead of throwing.
			result = new JSONObject(json != null ? json : "");
		} catch (Throwable e) {
			result = e;
		}
		return (JSONObject) (result instanceof Throwable ? null : result);
	}

	/**
	 * The value goes to setBackgroundResource, so both values must be drawable resource ids.
	 */
	public static void setBackgroundByTheme(
			RemoteViews views, Context context, int viewId, Boolean darkMode, int lightValue, int darkValue) {
		// lightValue is used in light mode and darkValue in dark mode.
		views.setInt(viewId, "setBackgroundResource", isDarkMode(context, darkMode) ? darkValue : lightValue);
	}

	/**
	 * Makes the same light or dark choice as setBackgroundByTheme, but for any single-int
	 * RemoteViews setter named by methodName.
	 */
	public static void setIntByTheme(
			RemoteViews views,
			Context context,
			int viewId,
			String methodName,
			Boolean darkMode,
			int lightValue,
			int darkValue) {
		views.setInt(viewId, methodName, isDarkMode(context, darkMode) ? darkValue : lightValue);
	}
}
