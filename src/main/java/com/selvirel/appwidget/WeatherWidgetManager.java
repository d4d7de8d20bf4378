/*
 * A process-wide singleton that the rest of the app uses to redraw widgets, check whether any
 * exist, and ask the launcher to pin a new one. requestPinWidget always starts the service and
 * redraws first. It then stops early if a widget already exists, a wallpaper is set, or pinning is
 * unsupported. Only after those checks does it register a receiver for the pin action and pass a
 * matching broadcast PendingIntent to requestPinAppWidget.
 */
package com.selvirel.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.selvirel.video.qkdbase.permission.rom.RomUtils;
import com.selvirel.video.qkdbase.wallpaper.core.WallPaperUtil;

public class WeatherWidgetManager {

    private static volatile WeatherWidgetManager instance;

    /**
     * Double-checked locking; because the field is volatile, other threads see a fully constructed
     * instance once it is assigned.
     */
    public static WeatherWidgetManager getInstance() {
        if (instance == null) {
            synchronized (WeatherWidgetManager.class) {
                if (instance == null) {
                    instance = new WeatherWidgetManager();
                }
            }
        }
        return instance;
    }

    private WeatherWidgetManager() {

    }

    public void refreshWidgets(Context context) {
        WeatherAppWidgetProvider.updateAllWidgets(context);
    }

    public boolean isPinSupported(Context context) {
        // Pinning needs API 26 and a ROM that RomUtils accepts; otherwise this returns false
        // without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && RomUtils.isSupportedRom()) {
            AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
            return appWidgetManager.isRequestPinAppWidgetSupported();
        }
        return false;
    }

    public boolean hasExistingWidget(Context context) {
        return WeatherAppWidgetProvider.hasWidgetInstances(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void requestPinWidget(Context context) {
        AppWidgetService.startWidgetService(context);
        WeatherAppWidgetProvider.updateAllWidgets(context);
        // hasExistingWidget counts a failed lookup as a widget being present, so an error there
        // also ends the request.
        if (hasExistingWidget(context)) {
            Log.i("WY_WIDGET", "widget already exist, return");
            return;
        }
        if (WallPaperUtil.isWallpaperSet()) {
            Log.i("WY_WIDGET", "wallpaper been set, return");
            return;
        }
        boolean supported = isPinSupported(context);
        Log.i("WY_WIDGET", "supported:" + supported);
        if (!supported) {
            return;
        }
        try {
            // Registered before the request so the success broadcast has a listener. One receiver
            // is registered, on the first call.
            registerPinReceiver(context);
            ComponentName componentName = new ComponentName(context, WeatherAppWidgetProvider.class);
            // The launcher sends this broadcast once the widget has been placed;
            // registerPinReceiver's filter matches the same action string.
            Intent pinIntent = new Intent("com.android.appwidget.pin");
            PendingIntent successIntent = PendingIntent.getBroadcast(context, 0, pinIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AppWidgetManager appWidgetManager = context.getSystemService(AppWidgetManager.class);
            appWidgetManager.requestPinAppWidget(componentName, null, successIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Becomes non-null after the first registration, which makes every later registerPinReceiver
     * call return early.
     */
    private AppWidgetBroadcastReceiver pinReceiver;

    private void registerPinReceiver(Context context) {
        if (pinReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.appwidget.pin");
        pinReceiver = new AppWidgetBroadcastReceiver();
        // Registered on the application context so the receiver is not tied to the lifetime of the
        // calling activity.
        context.getApplicationContext().registerReceiver(pinReceiver, intentFilter);
    }

}
