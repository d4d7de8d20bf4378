package com.selvirel.video.qkdbase;

/**
 * Constants shared by the app's modules.
 */
public final class BaseConstants {

    private BaseConstants() {
    }

    /** The page a news feed is shown on (passed as the Serializable extra "extra_weather_page"). */
    public enum WeatherFrom {
        WEATHER_HOME,
        WEATHER_FUTURE,
        WEATHER_AQI,
        WEATHER_LOCK_SCREEN,
        BOTTOM_TAB
    }
}
