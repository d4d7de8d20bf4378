package com.selvirel.sdk.user.model;

import com.selvirel.sdk.weather.model.WeatherSuggestion;

/**
 * An ad menu (an icon that opens a route): the same server shape as a life-index item (key, icon,
 * jump_url, login_mode), so it is one. login_mode 1 needs a login, 2 a formal (non-guest) login.
 */
public class AdMenu extends WeatherSuggestion.Item {

    private static final int LOGIN = 1;
    private static final int LOGIN_FORMAL = 2;

    public String getIcon() {
        return getIconUrl();
    }

    public boolean shouldLogin() {
        return getLoginMode() == LOGIN || getLoginMode() == LOGIN_FORMAL;
    }

    public boolean shouldLoginInGuestModel() {
        return getLoginMode() == LOGIN_FORMAL;
    }
}
