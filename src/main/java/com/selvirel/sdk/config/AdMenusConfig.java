package com.selvirel.sdk.config;

import com.selvirel.sdk.user.model.AdExitIntercept;
import com.selvirel.sdk.util.ColdStartCacheManager;

/**
 * The ad menus the server configures at cold start; for now the exit dialog's ad switch.
 */
public class AdMenusConfig {

    private static final AdMenusConfig INSTANCE = new AdMenusConfig();

    private AdMenusConfig() {
    }

    public static AdMenusConfig getInstance() {
        return INSTANCE;
    }

    /** The exit dialog's ad switch, or null when the cold-start config has none. */
    public AdExitIntercept getAdExitIntercept() {
        return ColdStartCacheManager.getInstance().getColdStartModel().getAdExitIntercept();
    }
}
