package com.selvirel.video.weather.model;

import com.selvirel.sdk.config.model.CityModel;

import java.util.List;

/**
 * The followed cities as the city lists show them, in order.
 */
public class ConcernCitiesModel {

    private final List<CityModel> cities;

    public ConcernCitiesModel(List<CityModel> cities) {
        this.cities = cities;
    }

    public List<CityModel> getCities() {
        return cities;
    }
}
