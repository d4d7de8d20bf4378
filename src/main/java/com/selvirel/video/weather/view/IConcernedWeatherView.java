package com.selvirel.video.weather.view;

import android.support.annotation.Nullable;

import com.selvirel.sdk.weather.model.ConcernedWeather;

import java.util.Map;

/**
 * Shows the followed cities' weather.
 */
public interface IConcernedWeatherView {

    /** The weather keyed by district code; null when the request failed. */
    void onWeatherLoaded(@Nullable Map<String, ConcernedWeather> weatherMap);
}
