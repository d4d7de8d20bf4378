package com.selvirel.sdk.weather.model;

import java.io.Serializable;

/**
 * The place a forecast is for (JSON location).
 */
public class WeatherLocation implements Serializable {

    private String id;
    private String name;
    private String path;
}
