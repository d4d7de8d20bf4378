package com.selvirel.sdk.weather.spi;

import com.selvirel.sdk.weather.model.WeatherCityInfo;

/**
 * What the weather module offers other modules (found through QKServiceManager).
 */
public interface IWeatherServiceProvider {

    /** The city whose weather the app shows now, or null when no city is followed. */
    WeatherCityInfo getCityInfo();
}
