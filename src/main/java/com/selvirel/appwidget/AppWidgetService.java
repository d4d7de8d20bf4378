/*
 * Three loads start on every start command, and each result is kept in a model manager on the main
 * thread. Every arrival calls pushWidgets, including each cover bitmap and whatever the background
 * and ad managers finish later through pushLater. pushWidgets restarts one delayed task, so a
 * burst of arrivals ends in a single refreshWidgets call. Registration with the weather observable
 * in onCreate is undone in onDestroy, together with any pending push. The video page counter lives
 * on the service, so each start asks for the page after the last one asked.
 */
package com.selvirel.appwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.selvirel.sdk.config.model.AppWidgetAdConfigs;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.http.QSubscriber;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.service.WeatherService;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.observer.CityWeatherInfoObservable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Keeps the placed widgets fresh while any is placed: each start (the provider's updates, the
 * pin request) loads the current city's weather, the next page of widget videos and the widget
 * ads, and weather the app loads for the current city is taken too; whatever arrives is pushed
 * to the widgets through WeatherWidgetManager.refreshWidgets.
 */
public class AppWidgetService extends Service implements CityWeatherInfoObservable.Observer {

    /** Past ClickUtil's 500 ms window, within which the provider drops a second update. */
    private static final long PUSH_DELAY_MS = 600;
    /**
     * Covers are requested at 240 by 135, a 16:9 size.
     */
    private static final ResizeOptions COVER_SIZE = new ResizeOptions(240, 135);

    /**
     * Schedules pushTask; every callback still on it is cleared in onDestroy.
     */
    private final WeakHandler handler = new WeakHandler();
    private final Runnable pushTask = new Runnable() {
        @Override
        public void run() {
            WeatherWidgetManager.getInstance().refreshWidgets(AppWidgetService.this);
        }
    };
    /**
     * Handed to the background and ad managers as a callback, so that when they run it their later
     * results go through the same merged, delayed push.
     */
    private final Runnable pushLater = new Runnable() {
        @Override
        public void run() {
            pushWidgets();
        }
    };
    /**
     * Last page asked for, starting at 0, so the first start asks for page 1 and the next for page
     * 2; a recreated service begins again at 1.
     */
    private int videoPage;

    /** A start the system refuses (background limits) is dropped: the next update starts it. */
    public static void startWidgetService(Context context) {
        try {
            context.startService(new Intent(context, AppWidgetService.class));
        } catch (IllegalStateException e) {
        }
    }

    public static void stopWidgetService(Context context) {
        context.stopService(new Intent(context, AppWidgetService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the first onStartCommand, so weather the app loads elsewhere for the
        // current city reaches the widgets while the service lives.
        CityWeatherInfoObservable.getInstance().registerObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, including a sticky restart whose intent is null; the three loads
        // are independent and each pushes when it arrives.
        loadWeather();
        loadVideos();
        loadAds();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CityWeatherInfoObservable.getInstance().unregisterObserver(this);
        // Drops a pending push, so refreshWidgets never runs with a destroyed service as its
        // context.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onWeatherChanged(String districtCode, @Nullable WeatherInfo info) {
        CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        // Drops empty weather and replies for a district that is no longer current, for example a
        // reply that arrives after the user switched cities.
        if (info == null || info.getNow() == null || city == null || !city.districtCode.equals(districtCode)) {
            return;
        }
        AppWidgetModelManager.getInstance().setWeather(city, info);
        // The weather is pushed without waiting for the background for its condition code;
        // pushLater pushes again once the background manager runs it.
        pushWidgets();
        AppWidgetBgManager.getInstance().loadWeatherBg(this, info.getNow().getCode(), pushLater);
    }

    private void loadWeather() {
        final CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        if (city == null) {
            return;
        }
        // The district code is read once before the request; onWeatherChanged compares it with the
        // current city again when the reply arrives.
        WeatherRepository.getInstance().fetchWeather(city.districtCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QSubscriber<WeatherInfo>() {
                    @Override
                    public void onNext(WeatherInfo info) {
                        onWeatherChanged(city.districtCode, info);
                    }
                });
    }

    private void loadVideos() {
        // Pre-increment, so pages start at 1; a failed request still uses up its page number.
        WeatherService.getWidgetVideos(++videoPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<List<AppWidgetVideoItemModel>>() {
                    @Override
                    protected void onSuccess(List<AppWidgetVideoItemModel> items) {
                        // Titles are pushed first; each cover then loads on its own and pushes
                        // again, and the delay merges these pushes.
                        AppWidgetModelManager.getInstance().setVideoItems(items);
                        pushWidgets();
                        for (AppWidgetVideoItemModel item : items) {
                            loadCover(item);
                        }
                    }
                });
    }

    private void loadCover(final AppWidgetVideoItemModel item) {
        LoadImageUtil.loadBitmap(this, LoadImageUtil.buildImageUri(item.cover), COVER_SIZE,
                new LoadImageUtil.ImageDownloadStatusListener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        item.coverBitmap = bitmap;
                        pushWidgets();
                    }

                    // A failed cover leaves coverBitmap null, and the flipper then leaves its
                    // cover view as the layout has it.
                    @Override
                    public void onFailed() {
                    }
                });
    }

    private void loadAds() {
        ConfigService.getAppWidgetAdConfigs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<AppWidgetAdConfigs>() {
                    @Override
                    protected void onSuccess(AppWidgetAdConfigs configs) {
                        AppWidgetAdModelManager.getInstance().setAdConfigs(AppWidgetService.this, configs, pushLater);
                    }
                });
    }

    /** Pushes to the widgets once what arrives together has arrived. */
    private void pushWidgets() {
        // Removing and then re-posting makes this a debounce: calls at 0, 200 and 400 ms lead to
        // one refresh at 1000 ms.
        handler.removeCallbacks(pushTask);
        handler.postDelayed(pushTask, PUSH_DELAY_MS);
    }
}
