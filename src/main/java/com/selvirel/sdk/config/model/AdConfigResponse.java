package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the weather ad-config call: the ad config and the weather page's ad menus.
 */
public class AdConfigResponse {

    @SerializedName("data")
    private AdConfig2 data;

    public AdConfig2 getData() {
        return data;
    }

    public static class AdConfig2 {
        @SerializedName("ad_config")
        private AdConfigModel2 adConfig;
        @SerializedName("weather_ad_menus")
        private WeatherAdMenus weatherAdMenus;

        public AdConfigModel2 getAdConfig() {
            return adConfig;
        }

        public WeatherAdMenus getWeatherAdMenus() {
            return weatherAdMenus;
        }
    }
}
