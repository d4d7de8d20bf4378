package com.selvirel.video.qkdbase.util;

import com.selvirel.video.qkdbase.BaseConstants;

/**
 * Helpers for the players of the feeds.
 */
public final class VideoPlayerUtils {

    private VideoPlayerUtils() {
    }

    /** The report code of the page a feed shows on ("0" when unknown). */
    public static String getReportFrom(BaseConstants.WeatherFrom from) {
        if (from == null) {
            return "0";
        }
        switch (from) {
            case WEATHER_HOME:
                return "1";
            case WEATHER_FUTURE:
                return "2";
            case WEATHER_AQI:
                return "3";
            case WEATHER_LOCK_SCREEN:
                return "4";
            default:
                return "5";
        }
    }
}
