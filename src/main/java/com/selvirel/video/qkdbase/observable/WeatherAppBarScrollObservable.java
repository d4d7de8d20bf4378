package com.selvirel.video.qkdbase.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the observers (title bars, bubbles, ads) how the collapsing header of a weather page
 * moves. The header that reported last is the active one (the page on screen).
 */
public final class WeatherAppBarScrollObservable {

    /** The weather page a header belongs to. */
    public enum HeaderScrollSource {
        WEATHER_HOME,
        WEATHER_FUTURE,
        WEATHER_AQI
    }

    public interface HeaderScrollObserver {

        /** The header moved: its scroll range and offset (0 expanded, -scrollRange collapsed). */
        void onHeaderScrollOffset(WrapperView header, float scrollRange, float offset);

        /** The height of the header's background and the header's offset. */
        void onHeaderBgScrollProgress(WrapperView header, float headerHeight, float offset);
    }

    /** One page's header as the observers see it. */
    public static class WrapperView {

        private final HeaderScrollSource source;
        private boolean scrollEnabled = true;
        private boolean active;

        public WrapperView(HeaderScrollSource source) {
            this.source = source;
        }

        public HeaderScrollSource getSource() {
            return source;
        }

        /** Whether this header reported last, that is, belongs to the page on screen. */
        public boolean isActive() {
            return active;
        }

        public boolean isScrollEnabled() {
            return scrollEnabled;
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }
    }

    private static final WeatherAppBarScrollObservable INSTANCE = new WeatherAppBarScrollObservable();

    private final List<HeaderScrollObserver> observers = new CopyOnWriteArrayList<>();
    private WrapperView activeHeader;

    private WeatherAppBarScrollObservable() {
    }

    public static WeatherAppBarScrollObservable getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(HeaderScrollObserver observer) {
        return observers.contains(observer);
    }

    public void registerObserver(HeaderScrollObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(HeaderScrollObserver observer) {
        observers.remove(observer);
    }

    /** A header moved to offset (0 expanded, -scrollRange collapsed); it becomes the active one. */
    public void notifyOffsetChanged(WrapperView header, int scrollRange, int offset) {
        if (header != null && header != activeHeader) {
            if (activeHeader != null) {
                activeHeader.active = false;
            }
            header.active = true;
            activeHeader = header;
        }
        for (HeaderScrollObserver observer : observers) {
            observer.onHeaderScrollOffset(header, scrollRange, offset);
        }
    }

    /** The header's background is headerHeight high and the header stands at offset. */
    public void notifyHeaderOffset(WrapperView header, int headerHeight, int offset) {
        for (HeaderScrollObserver observer : observers) {
            observer.onHeaderBgScrollProgress(header, headerHeight, offset);
        }
    }
}
