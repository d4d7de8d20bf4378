package com.selvirel.sdk.config;

import com.selvirel.sdk.config.model.AbTestConfig;

/**
 * The server's A/B switchboard: every switch reads the last config received, or its default.
 */
public class AbTestManager {

    private static final AbTestManager INSTANCE = new AbTestManager();

    private final AbTestConfig config = new AbTestConfig();

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public AbTestConfig getConfig() {
        return config;
    }

    /** How long a weather reply is served from the cache, in seconds. */
    public int getWeatherCacheSeconds() {
        return config.getWeatherCacheSeconds();
    }
}
