package com.selvirel.video.qkdbase.util.apm;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.util.SpUtil;

/**
 * What the app starts with: the ad config of this start (the copy the last run stored, until
 * the start-up fetch brings a fresh one), and the mark of the main screen being shown.
 */
public final class AppStartManager {

    private static final String AD_CONFIG_KEY = "key_ad_config";
    private static final AppStartManager INSTANCE = new AppStartManager();

    private AdConfigModel2 adConfig;

    private AppStartManager() {
    }

    public static AppStartManager getInstance() {
        return INSTANCE;
    }

    /** The ad config of this start, or null when none was fetched or stored yet. */
    public synchronized AdConfigModel2 getAdConfig() {
        if (adConfig == null) {
            adConfig = JsonUtil.fromJson(SpUtil.getString(AD_CONFIG_KEY, ""), AdConfigModel2.class);
        }
        return adConfig;
    }

    /** The config the start-up fetch brought; stored for the next start (null drops it). */
    public synchronized void setAdConfig(AdConfigModel2 config) {
        adConfig = config;
        SpUtil.putValue(AD_CONFIG_KEY, config);
    }

    /** The main screen is drawn: closes the phase its first resume opened (mark 61). */
    public void onMainShow() {
        AppApmManager.getInstance().record(62, "MainShow");
    }
}
