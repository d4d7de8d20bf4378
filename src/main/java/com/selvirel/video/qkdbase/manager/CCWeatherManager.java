package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.weather.service.WeatherService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import statistic.report.ReportUtil;

/**
 * The weather video of the day (the weather home's video card): loaded from the server while the
 * weather home is shown (start) and kept; the listeners waiting for it hear the answer once.
 */
public class CCWeatherManager {

    public interface OnGetWeatherModelListener {
        void onGetModel(VideoItemModel model);

        void onGetModelFailed();
    }

    private static final CCWeatherManager INSTANCE = new CCWeatherManager();

    private final List<OnGetWeatherModelListener> listeners = new ArrayList<>();
    private VideoItemModel cachedModel;
    private Disposable request;

    private CCWeatherManager() {
    }

    public static CCWeatherManager getInstance() {
        return INSTANCE;
    }

    /** Loads the video unless it is already kept or on its way. */
    public void start() {
        if (cachedModel != null || request != null) {
            return;
        }
        request = WeatherService.getWeatherVideo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    request = null;
                    if (response.isSuccess() && response.getData() != null) {
                        cachedModel = response.getData();
                        for (OnGetWeatherModelListener listener : takeListeners()) {
                            listener.onGetModel(cachedModel);
                        }
                    } else {
                        fail();
                    }
                }, error -> {
                    request = null;
                    fail();
                });
    }

    /** Drops a load under way and the listeners still waiting. */
    public void stop() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        listeners.clear();
    }

    public VideoItemModel getCachedVideoModel() {
        return cachedModel;
    }

    public void addWeatherModelListener(OnGetWeatherModelListener listener) {
        listeners.add(listener);
    }

    /** The video card was shown. */
    public void reportShow() {
        ReportUtil.create(4013).put("action", "3").report();
    }

    private void fail() {
        for (OnGetWeatherModelListener listener : takeListeners()) {
            listener.onGetModelFailed();
        }
    }

    private List<OnGetWeatherModelListener> takeListeners() {
        List<OnGetWeatherModelListener> waiting = new ArrayList<>(listeners);
        listeners.clear();
        return waiting;
    }
}
