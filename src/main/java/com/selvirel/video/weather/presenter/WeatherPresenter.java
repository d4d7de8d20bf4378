package com.selvirel.video.weather.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.video.weather.view.IWeatherView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads a district's weather from {@link WeatherRepository} for a weather page. When the page is
 * a LifecycleOwner, its ON_DESTROY drops the requests still under way (their answers never
 * reach the page).
 */
public class WeatherPresenter implements LifecycleObserver {

    private final IWeatherView view;
    private final CompositeDisposable requests = new CompositeDisposable();

    public WeatherPresenter(IWeatherView view) {
        this.view = view;
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    /** Asks for the district's weather; the page hears the answer through onWeatherLoaded. */
    public void loadWeather(String districtCode) {
        requests.add(WeatherRepository.getInstance().fetchWeather(districtCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> view.onWeatherLoaded(districtCode, info),
                        error -> view.onWeatherLoaded(districtCode, null)));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void cancelRequests() {
        requests.clear();
    }
}
