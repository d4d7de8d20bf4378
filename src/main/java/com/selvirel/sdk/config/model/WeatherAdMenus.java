package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.weather.model.WeatherSuggestion;

import java.util.List;

/**
 * The weather page's ad menus: the title-bar icon, the floating bubble icon and the ad tiles of
 * the living-index grid (life-index items with type 1).
 */
public class WeatherAdMenus {

    @SerializedName("weather_top_ad_menu")
    private AdMenu weatherTopAdMenu;
    @SerializedName("bubble_float_ad_menu")
    private AdMenu bubbleFloatAdMenu;
    @SerializedName("life_index_ad_menus")
    private List<WeatherSuggestion.Item> lifeIndexAdMenus;

    public AdMenu getWeatherTopAdMenu() {
        return weatherTopAdMenu;
    }

    public AdMenu getBubbleFloatAdMenu() {
        return bubbleFloatAdMenu;
    }

    public List<WeatherSuggestion.Item> getLifeIndexAdMenus() {
        return lifeIndexAdMenus;
    }
}
