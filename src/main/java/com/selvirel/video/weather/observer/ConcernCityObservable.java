/*
 * Keeps one shared list of observers and tells each when a followed city is added or removed. Both
 * notify methods walk a copy of the list, so a callback that registers or unregisters observers
 * does not disturb the loop in progress.
 */
package com.selvirel.video.weather.observer;

import com.selvirel.sdk.config.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when a followed city is added or removed.
 */
public class ConcernCityObservable {

    public interface Observer {
        void onCityAdded(CityModel city);

        void onCityRemoved(CityModel city);
    }

    private static final ConcernCityObservable INSTANCE = new ConcernCityObservable();

    private final List<Observer> observers = new ArrayList<>();

    public static ConcernCityObservable getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(Observer observer) {
        return observers.contains(observer);
    }

    /**
     * The same observer added twice is kept twice and called twice per change; isRegistered lets a
     * caller check before adding.
     */
    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyCityAdded(CityModel city) {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onCityAdded(city);
        }
    }

    public void notifyCityRemoved(CityModel city) {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onCityRemoved(city);
        }
    }
}
