package com.selvirel.video.qkdbase.util;

import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;

/**
 * The floating ad's setup as the main screen hands it on (AdManagerEvent) after a cold start.
 */
public final class AdFloatManager {

    private static final AdFloatManager INSTANCE = new AdFloatManager();

    private AdFloatManager() {
    }

    public static AdFloatManager getInstance() {
        return INSTANCE;
    }

    /** The weather home's floating ad slot, or null when ads or the slot are off. */
    public AdListModel2 getFloatConfig() {
        return WeatherAdManager.getInstance().getAdListByPlot(AdConstants.AdPlot.WEATHER_LEFT_FLOAT);
    }
}
