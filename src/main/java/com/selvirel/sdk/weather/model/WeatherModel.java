/*
 * Holds one WeatherInfo in a field named weather, with a plain getter and setter.
 */
package com.selvirel.sdk.weather.model;

public class WeatherModel {
    private WeatherInfo weather;

    public WeatherInfo getWeather() {
        return weather;
    }

    public void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }
}
