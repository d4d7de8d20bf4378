package com.selvirel.appwidget;

import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;

import java.util.List;

/**
 * What the home-screen widget shows: the current city's weather now and the flipper's videos.
 */
public class AppWidgetModel {

    public int temp;
    public String weatherDes;
    public int aqi;
    public String windDes;
    public String windLevel;
    /** The city's place name: the located place for a located city, else its district. */
    public String position;
    public boolean isFromLocating;
    public int weatherCode;
    public List<AppWidgetVideoItemModel> videoItemModels;
}
