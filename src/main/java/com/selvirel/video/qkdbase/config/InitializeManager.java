package com.selvirel.video.qkdbase.config;

import android.app.Activity;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.sdk.http.QSubscriber;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.lang.ref.SoftReference;

/**
 * Work done once the main screen shows: the current city's weather is fetched into the weather
 * cache, so the tabs, the widget and the notification find it.
 */
public final class InitializeManager {

    private InitializeManager() {
    }

    public static void init(SoftReference<Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        if (activity == null || activity.isFinishing() || city == null) {
            return;
        }
        WeatherRepository.getInstance().fetchWeather(city.getDistrictCode()).subscribe(new QSubscriber<WeatherInfo>() {
            @Override
            public void onNext(WeatherInfo weatherInfo) {
            }
        });
    }
}
