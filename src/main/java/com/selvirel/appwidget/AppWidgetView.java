/*
 * Builds the remote view for the weather home-screen widget from the cached weather model.
 * WeatherAppWidgetProvider creates one instance for each widget id, calls refreshContent and then
 * hands the result to AppWidgetManager. refreshContent fills the text fields first, then binds the
 * video flipper, the ad image and the background bitmap, in that order. When the model manager
 * returns no model, nothing is set, so the widget shows the layout's defaults.
 */
package com.selvirel.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.selvirel.sdk.config.model.AppWidgetAdConfigs;
import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.weather.R;

import java.util.List;

public class AppWidgetView extends RemoteViews {

    /**
     * Used to build the service, detail and web intents; the superclass constructor only receives
     * the package name.
     */
    private Context context;

    public AppWidgetView(Context context) {
        super(context.getPackageName(), R.layout.weather_app_widget);
        this.context = context;
    }

    public void refreshContent() {
        AppWidgetModel widgetModel = AppWidgetModelManager.getInstance().getWeatherWidgetModel();
        Log.i("WY_WIDGET", "widgetModel:" + widgetModel);
        if (widgetModel != null) {
            Log.i("WY_WIDGET", "widgetModel:" + widgetModel.temp);
            // The fields are joined by string concatenation, so a null temp, aqi or wind field
            // shows up as the text null rather than failing.
            setTextViewText(R.id.tv_temp, widgetModel.temp + "°");
            setTextViewText(R.id.tv_weather_des, widgetModel.weatherDes);
            setTextViewText(R.id.tv_aqi, "AQI  " + widgetModel.aqi);
            setTextViewText(R.id.tv_wind_des, widgetModel.windDes + " " + widgetModel.windLevel);
            setTextViewText(R.id.tv_location, widgetModel.position);
            // The location pin is shown only when the position came from locating.
            setViewVisibility(R.id.iv_location, widgetModel.isFromLocating ? View.VISIBLE : View.GONE);
            bindVideoItems(widgetModel.videoItemModels);
            bindAdEntry();
            bindBackground(widgetModel);
        }
    }

    private void bindVideoItems(List<AppWidgetVideoItemModel> models) {
        // With no videos, the small background pair is shown and the flipper and large pair are
        // hidden; otherwise the reverse, so exactly one background size is visible.
        if (models == null || models.size() == 0) {
            setViewVisibility(R.id.video_viewflipper, View.GONE);
            setViewVisibility(R.id.iv_bg_large, View.GONE);
            setViewVisibility(R.id.iv_bg_large_overlay, View.GONE);
            setViewVisibility(R.id.iv_bg_small, View.VISIBLE);
            setViewVisibility(R.id.iv_bg_small_overlay, View.VISIBLE);
            Log.i("WY_WIDGET", "video no data");
            return;
        }
        setViewVisibility(R.id.video_viewflipper, View.VISIBLE);
        setViewVisibility(R.id.iv_bg_large, View.VISIBLE);
        setViewVisibility(R.id.iv_bg_large_overlay, View.VISIBLE);
        setViewVisibility(R.id.iv_bg_small, View.GONE);
        setViewVisibility(R.id.iv_bg_small_overlay, View.GONE);
        Intent serviceIntent = new Intent(context, AppWidgetVideoFlipperService.class);
        // The flipper's items come from AppWidgetVideoFlipperService through a remote adapter, and
        // item clicks use the template set below.
        setRemoteAdapter(R.id.video_viewflipper, serviceIntent);
        try {
            // The detail activity is looked up by name at runtime; if the class cannot be loaded,
            // the catch logs it and the flipper gets no click template.
            Intent intent = new Intent(context, Class.forName("com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity"));
            intent.putExtra("extra_news_id_only", true);
            intent.putExtra("extra_news_from", 40);
            // This intent and the ad intent both use request code 0, but they target different
            // components, so they map to separate PendingIntents; FLAG_UPDATE_CURRENT replaces the
            // extras on each refresh.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            setPendingIntentTemplate(R.id.video_viewflipper, pendingIntent);
        } catch (Exception e) {
            Log.i("WY_WIDGET", e.toString());
        }
    }

    private void bindAdEntry() {
        AppWidgetAdConfigs.AppWidgetAdConfig adConfig = AppWidgetAdModelManager.getInstance().getNextAdConfig();
        // Without a config or a loaded bitmap, nothing is set on the ad view, neither an image nor
        // a click handler.
        if (adConfig != null && adConfig.bitmap != null) {
            setImageViewBitmap(R.id.iv_ad, adConfig.bitmap);
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("extra_web_url", adConfig.h5);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            setOnClickPendingIntent(R.id.iv_ad, pendingIntent);
        }
    }

    private void bindBackground(AppWidgetModel widgetModel) {
        if (widgetModel != null) {
            // The background is chosen by weatherCode, and the same bitmap goes to both sizes;
            // when none is returned, both image views keep their layout drawables.
            Bitmap bitmap = AppWidgetBgManager.getInstance().getWeatherBgBitmap(widgetModel.weatherCode);
            if (bitmap != null) {
                setImageViewBitmap(R.id.iv_bg_small, bitmap);
                setImageViewBitmap(R.id.iv_bg_large, bitmap);
            }
        }
    }

}
