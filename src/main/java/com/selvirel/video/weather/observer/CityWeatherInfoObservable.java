/*
 * Keeps one shared list of observers and tells each the district code with its weather, or null
 * when loading failed. Observers register on the single instance, and notifying walks a copy of
 * the list, so an observer may unregister itself or others from inside its callback without
 * breaking the loop.
 */
package com.selvirel.video.weather.observer;

import android.support.annotation.Nullable;

import com.selvirel.sdk.weather.model.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when a city's weather has been loaded (or failed: null).
 */
public class CityWeatherInfoObservable {

    public interface Observer {
        void onWeatherChanged(String districtCode, @Nullable WeatherInfo info);
    }

    private static final CityWeatherInfoObservable INSTANCE = new CityWeatherInfoObservable();

    private final List<Observer> observers = new ArrayList<>();

    public static CityWeatherInfoObservable getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(Observer observer) {
        return observers.contains(observer);
    }

    public void registerObserver(Observer observer) {
        // The list has no duplicate check, so an observer registered twice hears each change
        // twice; callers can ask isRegistered first.
        observers.add(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyWeatherChanged(String districtCode, @Nullable WeatherInfo info) {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onWeatherChanged(districtCode, info);
        }
    }
}
