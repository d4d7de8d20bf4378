package com.selvirel.sdk.weather.model;

/**
 * A city as other modules see it: its district code.
 */
public class WeatherCityInfo {

    private final String districtCode;

    public WeatherCityInfo(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }
}
