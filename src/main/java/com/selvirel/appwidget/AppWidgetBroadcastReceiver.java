package com.selvirel.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told that the launcher pinned the widget (broadcast "com.android.appwidget.pin", the success
 * callback of WeatherWidgetManager.requestPinWidget): the new widget gets its content at once.
 */
public class AppWidgetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.appwidget.pin".equals(intent.getAction())) {
            AppWidgetService.startWidgetService(context);
            WeatherWidgetManager.getInstance().refreshWidgets(context);
        }
    }
}
