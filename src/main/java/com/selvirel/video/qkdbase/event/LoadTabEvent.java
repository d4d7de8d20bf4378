package com.selvirel.video.qkdbase.event;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import java.util.Locale;

/**
 * EventBus event: the shown bottom tab should reload. Listeners compare {@link #getType()} with
 * a tab category ("weather_home", "weather_more", "aqi", "video", "person", ...).
 */
public class LoadTabEvent {

    private final BottomTabType tabType;

    public LoadTabEvent(BottomTabType tabType) {
        this.tabType = tabType;
    }

    /** The tab's category: the task tab is "person"; a tab type with no category gives its lower-case name. */
    public String getType() {
        if (tabType == null) {
            return null;
        }
        switch (tabType) {
            case WEATHER_HOME:
                return "weather_home";
            case WEATHER_FUTURE:
                return "weather_more";
            case WEATHER_AQI:
                return "aqi";
            case VIDEO:
                return "video";
            case TASK:
                return "person";
            default:
                return tabType.name().toLowerCase(Locale.ROOT);
        }
    }
}
