package com.selvirel.sdk.weather.model;

/**
 * A followed city's weather in short: now's conditions and today's range.
 */
public class ConcernedWeather {

    private String text; //天气现象文字
    private int temperature;
    private int high;
    private int low;

    public String getText() {
        return text;
    }

    public String getTemperatureDesc() {
        return temperature + "°";
    }

    public String getTemperatureRange() {
        return low + "°/" + high + "°";
    }
}
