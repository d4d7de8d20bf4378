/*
 * Handles the system's lifecycle callbacks for the weather widget and redraws every placed
 * instance. Both onUpdate and updateAllWidgets go through updateWidgets, which pushes a fresh
 * AppWidgetView for each id and then tells the manager that the flipper's collection changed, so
 * the video list is fetched again. onEnabled and onDisabled start or stop AppWidgetService and
 * switch the manifest AppWidgetBroadcastReceiver on or off, tracking the first and last instance.
 */
package com.selvirel.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.video.weather.R;

import statistic.report.ReportUtil;

public class WeatherAppWidgetProvider extends AppWidgetProvider {

    private static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("WY_WIDGET", "updateWidget");
        // When ClickUtil.isFastDoubleClick reports true, the whole batch is skipped for every id;
        // it is not retried later.
        if (ClickUtil.isFastDoubleClick() || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            // A new view is built for each id because each RemoteViews is handed to the manager
            // separately.
            AppWidgetView appWidgetView = new AppWidgetView(context);
            appWidgetView.refreshContent();
            appWidgetManager.updateAppWidget(appWidgetId, appWidgetView);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return;
            }
            // updateAppWidget alone does not refresh a collection view; this call makes the
            // flipper's remote adapter reload its items.
            manager.notifyAppWidgetViewDataChanged(appWidgetId,
                    R.id.video_viewflipper);
        }
    }

    /**
     * Finds every placed instance of this provider by its component name; any Exception from the
     * lookup or the redraw is caught and dropped.
     */
    protected static void updateAllWidgets(Context context) {
        if (context == null) {
            return;
        }
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WeatherAppWidgetProvider.class.getName()));
                updateWidgets(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
        }
    }

    // Reports true unless the widget ids could be read and none exist
    protected static boolean hasWidgetInstances(Context context) {
        boolean hasWidget = true;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WeatherAppWidgetProvider.class.getName()));
                if (appWidgetIds == null || appWidgetIds.length <= 0) {
                    hasWidget = false;
                }
            }
        } catch (Exception e) {
        }
        return hasWidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches to onUpdate, onEnabled and onDisabled; any Throwable from
        // that dispatch, including one from updateWidgets, is caught here.
        try {
            super.onReceive(context, intent);
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The service is started on every update, before the views are drawn, not only when the
        // widget is first enabled.
        AppWidgetService.startWidgetService(context);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        AppWidgetService.startWidgetService(context);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP lets the component state change without restarting the app process.
        pm.setComponentEnabledSetting(new ComponentName(context, AppWidgetBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        reportEnabledEvent();
    }

    /**
     * Called when the last instance is removed: stops the widget service and disables the
     * pin-result receiver.
     */
    @Override
    public void onDisabled(Context context) {
        AppWidgetService.stopWidgetService(context);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, AppWidgetBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void reportEnabledEvent() {
        // Sent only from onEnabled, which the system calls when the first instance is placed.
        ReportUtil.create(4070).put("page", "appwidget").put("action", "3").report();
    }


}
