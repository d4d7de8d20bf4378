package com.selvirel.appwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.util.LoadImageUtil;

/**
 * The widget's weather backgrounds, one bitmap per weather code, loaded from the background of
 * that code (WeatherUtil) and kept for the life of the process.
 */
public class AppWidgetBgManager {

    private static final AppWidgetBgManager INSTANCE = new AppWidgetBgManager();
    /** Kept small: a widget's RemoteViews carry their bitmaps across processes. */
    private static final ResizeOptions BG_SIZE = new ResizeOptions(720, 360);

    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    private AppWidgetBgManager() {
    }

    public static AppWidgetBgManager getInstance() {
        return INSTANCE;
    }

    /** The loaded background of this weather code, or null. */
    public synchronized Bitmap getWeatherBgBitmap(int weatherCode) {
        return bitmaps.get(weatherCode);
    }

    /** Loads the background of this weather code unless it is loaded; onDone runs once it is (not on failure). */
    public void loadWeatherBg(Context context, final int weatherCode, final Runnable onDone) {
        if (getWeatherBgBitmap(weatherCode) != null) {
            onDone.run();
            return;
        }
        String url = WeatherUtil.getWeatherCodeInfo(weatherCode).getBg();
        LoadImageUtil.loadBitmap(context, LoadImageUtil.buildImageUri(url), BG_SIZE,
                new LoadImageUtil.ImageDownloadStatusListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        synchronized (AppWidgetBgManager.this) {
                            bitmaps.put(weatherCode, bitmap);
                        }
                        onDone.run();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }
}
