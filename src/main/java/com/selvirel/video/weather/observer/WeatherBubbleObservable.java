package com.selvirel.video.weather.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers when the weather home's coin bubbles appear (notifyBubbleShow) and when
 * none is left (notifyAllBubbleDone).
 */
public final class WeatherBubbleObservable {

    public interface Observer {
        void onBubbleShow();

        void onAllBubbleDone();
    }

    private static final WeatherBubbleObservable INSTANCE = new WeatherBubbleObservable();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private WeatherBubbleObservable() {
    }

    public static WeatherBubbleObservable getInstance() {
        return INSTANCE;
    }

    public void registerObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterAll() {
        observers.clear();
    }

    /** The bubbles are shown. */
    public void notifyBubbleShow() {
        for (Observer observer : observers) {
            observer.onBubbleShow();
        }
    }

    /** No bubble is left. */
    public void notifyAllBubbleDone() {
        for (Observer observer : observers) {
            observer.onAllBubbleDone();
        }
    }
}
