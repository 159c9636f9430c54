/*
 * Handles the widget configuration step. It first checks that the widget id belongs to this app's
 * own provider, then reads a stored JSON access record to decide whether the widget may be added.
 * If access is active, it asks the provider to render the new widget and returns success with the
 * id. Otherwise it opens the main activity on a paywall deep link and leaves the result cancelled,
 * so the host does not place the widget.
 */
package io.cyvivel;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import unnamed.Equality;

public final class WidgetConfigureActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the cancelled result first means every early finish, including the rejected-id
        // path below, tells the host not to place the widget.
        setResult(RESULT_CANCELED);
        int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
        ComponentName provider = info != null ? info.provider : null;
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID || !Equality.areEqual(provider != null ? provider.getPackageName() : null, getPackageName())) {
            finish();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("HomeWidgetPreferences", MODE_PRIVATE);
        String raw = prefs.getString("widget_install_access", null);
        JSONObject access = null;
        try {
            // Any parse failure is swallowed, including one for a missing record. It leaves access
            // null, which denies adding.
            JSONObject parsed = new JSONObject(raw == null ? "" : raw);
            access = parsed;
        } catch (Throwable ignored) {}
        Long expiresAt = access != null && access.has("expiresAt") ? Long.valueOf(access.optLong("expiresAt", 0L)) : null;
        boolean canAdd = access != null && access.optBoolean("canAdd", false);
        // With no expiresAt, access never expires. Otherwise expiresAt must be strictly in the
        // future: expiresAt 1000 is active at time 999 but not at time 1000.
        boolean isActive = canAdd && (expiresAt == null || System.currentTimeMillis() < expiresAt.longValue());
        if (isActive) {
            // The standard update broadcast goes only to this app's provider and only for the new
            // id, so that widget gets its first render.
            sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        } else {
            startActivity(new Intent(this, CyvivelActivity.class)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse("lingaio://widget/paywall"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }
}
