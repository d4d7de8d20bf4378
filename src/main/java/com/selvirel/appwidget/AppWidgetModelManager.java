package com.selvirel.appwidget;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherNow;

import java.util.List;

/**
 * Holds the widget's model: the last weather loaded for the current city and the last page of
 * widget videos. Null until the first weather has arrived.
 */
public class AppWidgetModelManager {

    private static final AppWidgetModelManager INSTANCE = new AppWidgetModelManager();

    private volatile AppWidgetModel weatherWidgetModel;
    private volatile List<AppWidgetVideoItemModel> videoItems;

    private AppWidgetModelManager() {
    }

    public static AppWidgetModelManager getInstance() {
        return INSTANCE;
    }

    public AppWidgetModel getWeatherWidgetModel() {
        return weatherWidgetModel;
    }

    /** A new model from this city's weather, carrying the videos already loaded. */
    public void setWeather(CityModel city, WeatherInfo info) {
        WeatherNow now = info.getNow();
        AppWidgetModel model = new AppWidgetModel();
        model.temp = now.getTemperature();
        model.weatherDes = now.getText();
        model.aqi = info.getAir() == null ? 0 : info.getAir().getAqi();
        model.windDes = now.getWindDesc();
        model.windLevel = now.getWindLevelDesc();
        model.position = city.getDisplayLocation();
        model.isFromLocating = city.isLocated();
        model.weatherCode = now.getCode();
        model.videoItemModels = videoItems;
        weatherWidgetModel = model;
    }

    public void setVideoItems(List<AppWidgetVideoItemModel> items) {
        videoItems = items;
        AppWidgetModel model = weatherWidgetModel;
        if (model != null) {
            model.videoItemModels = items;
        }
    }
}
