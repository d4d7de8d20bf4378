/*
 * Acts as a process-wide singleton that passes each scroll event of a news feed RecyclerView,
 * tagged with the page showing the feed, to every registered Observer in registration order,
 * synchronously on the caller's thread.
 */
package com.selvirel.video.qkdbase.observable;

import android.support.v7.widget.RecyclerView;

import com.selvirel.video.qkdbase.BaseConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the observers (such as the floating ad) how a news feed list scrolls, and on which page
 * the feed is shown.
 */
public final class NewsFeedScrollObservable {

    public interface Observer {

        void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState, BaseConstants.WeatherFrom from);

        void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy, BaseConstants.WeatherFrom from);
    }

    private static final NewsFeedScrollObservable INSTANCE = new NewsFeedScrollObservable();

    /**
     * Copy-on-write, so an observer may register or unregister while a notify loop is running. The
     * loop walks the list as it was when the loop began, so an observer removed mid-loop can still
     * receive that one event.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    private NewsFeedScrollObservable() {
    }

    public static NewsFeedScrollObservable getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(Observer observer) {
        return observers.contains(observer);
    }

    public void registerObserver(Observer observer) {
        // Ignores null and duplicate registrations, so each observer hears each event only once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyScrollStateChanged(RecyclerView recyclerView, int newState, BaseConstants.WeatherFrom from) {
        for (Observer observer : observers) {
            observer.onRecyclerViewScrollStateChanged(recyclerView, newState, from);
        }
    }

    public void notifyScrolled(RecyclerView recyclerView, int dx, int dy, BaseConstants.WeatherFrom from) {
        for (Observer observer : observers) {
            observer.onRecyclerViewScrolled(recyclerView, dx, dy, from);
        }
    }
}
