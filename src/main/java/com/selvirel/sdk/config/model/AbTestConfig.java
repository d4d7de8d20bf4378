package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The A/B config the server hands the client; a missing key keeps its default.
 */
public class AbTestConfig {

    @SerializedName("weather_cache_seconds")
    private int weatherCacheSeconds;

    public int getWeatherCacheSeconds() {
        return weatherCacheSeconds;
    }
}
