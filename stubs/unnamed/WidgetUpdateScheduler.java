// Stand-in for the home_widget plugin's scheduled widget updates: keeps each provider's update
// times in InternalHomeWidgetPreferences and sets an alarm per time that sends the provider
// APPWIDGET_UPDATE for its widgets.
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps each provider's update times as a JSON array in shared preferences and sets one RTC alarm
 * per time. Each alarm's broadcast uses the time's hash as its request code, so cancelUpdates can
 * rebuild matching intents from the saved times, cancel them, and then drop the key.
 */
public final class WidgetUpdateScheduler {
    private static final String PREFS = "InternalHomeWidgetPreferences";

    private WidgetUpdateScheduler() {}

    private static String key(String provider) {
        return "scheduledUpdates." + provider;
    }

    public static void saveScheduledUpdates(Context context, String provider, List<?> times) {
        context.getSharedPreferences(PREFS, 0).edit()
                .putString(key(provider), new JSONArray(times).toString()).apply();
    }

    public static void scheduleUpdates(Context context, String provider, List<?> times) {
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        for (Object time : times) {
            long at = ((Number) time).longValue();
            alarms.set(AlarmManager.RTC, at, updateIntent(context, provider, at));
        }
    }

    public static void cancelUpdates(Context context, String provider) {
        String stored = context.getSharedPreferences(PREFS, 0).getString(key(provider), null);
        if (stored != null) {
            AlarmManager alarms = context.getSystemService(AlarmManager.class);
            try {
                JSONArray times = new JSONArray(stored);
                for (int i = 0; i < times.length(); i++) {
                    alarms.cancel(updateIntent(context, provider, times.getLong(i)));
                }
            } catch (JSONException ignored) {
                // Nothing readable was scheduled.
            }
        }
        context.getSharedPreferences(PREFS, 0).edit().remove(key(provider)).apply();
    }

    private static PendingIntent updateIntent(Context context, String provider, long at) {
        ComponentName component = new ComponentName(context.getPackageName(), provider);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context).getAppWidgetIds(component));
        return PendingIntent.getBroadcast(context, Long.hashCode(at), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
