/*
 * Fetches the weather of several districts in a single request and hands the resulting map, keyed
 * by district code, to the view on the main thread. A failed request reaches the same view
 * callback with null.
 */
package com.selvirel.video.weather.presenter;

import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.weather.model.ConcernedWeather;
import com.selvirel.sdk.weather.service.WeatherService;
import com.selvirel.video.weather.view.IConcernedWeatherView;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the server for the followed cities' weather in one request and hands it to the view on
 * the main thread.
 */
public class ConcernedWeatherPresenter {

    private final IConcernedWeatherView view;

    public ConcernedWeatherPresenter(IConcernedWeatherView view) {
        this.view = view;
    }

    /** districtCodes: "code1,code2". */
    public void requestWeather(String districtCodes) {
        // observeOn moves only the answer to the main thread, so the view may touch its widgets
        // inside onWeatherLoaded.
        WeatherService.getConcernedWeather(districtCodes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<Map<String, ConcernedWeather>>() {
                    @Override
                    protected void onSuccess(Map<String, ConcernedWeather> data) {
                        view.onWeatherLoaded(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Runs after the base subscriber's own error handling, so the view gets
                        // one onWeatherLoaded call per request whether it succeeded or not.
                        view.onWeatherLoaded(null);
                    }
                });
    }
}
