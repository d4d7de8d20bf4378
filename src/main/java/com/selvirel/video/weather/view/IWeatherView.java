package com.selvirel.video.weather.view;

import android.support.annotation.Nullable;

import com.selvirel.sdk.weather.model.WeatherInfo;

/**
 * A page that shows a district's weather, fed by {@link com.selvirel.video.weather.presenter.WeatherPresenter}.
 */
public interface IWeatherView {

    /** The district's weather has arrived (on the main thread); null when it could not be had. */
    void onWeatherLoaded(String districtCode, @Nullable WeatherInfo weatherInfo);
}
