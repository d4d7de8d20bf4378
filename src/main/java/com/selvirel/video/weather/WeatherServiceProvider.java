package com.selvirel.video.weather;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.WeatherCityInfo;
import com.selvirel.sdk.weather.spi.IWeatherServiceProvider;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

/**
 * The weather module's services for other modules (named in META-INF/services): the current city.
 */
public class WeatherServiceProvider implements IWeatherServiceProvider {

    @Override
    public WeatherCityInfo getCityInfo() {
        CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        return city == null ? null : new WeatherCityInfo(city.getDistrictCode());
    }
}
