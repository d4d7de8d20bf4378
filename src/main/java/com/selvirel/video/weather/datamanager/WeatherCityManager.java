package com.selvirel.video.weather.datamanager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.weather.observer.ConcernCityObservable;

import java.util.ArrayList;

/**
 * The followed cities (at most MAX_CITY_COUNT) and the current one, kept on the device. Adding and
 * removing a city tells ConcernCityObservable's observers.
 */
public class WeatherCityManager {

    public static final int MAX_CITY_COUNT = 9;
    private static final String KEY_CITIES = "key_weather_cities";
    private static final String KEY_CURRENT_CITY = "key_weather_current_city";

    private static final WeatherCityManager INSTANCE = new WeatherCityManager();

    private final ArrayList<CityModel> cities = new ArrayList<>();
    private CityModel currentCity;

    private WeatherCityManager() {
    }

    public static WeatherCityManager getInstance() {
        return INSTANCE;
    }

    /** Loads the saved cities and the current one; the app calls it once at start. */
    public static void initCities() {
        INSTANCE.load();
    }

    private synchronized void load() {
        cities.clear();
        ArrayList<CityModel> saved = JsonUtil.fromJson(SpUtil.getString(KEY_CITIES, ""),
                new TypeToken<ArrayList<CityModel>>() {
                }.getType());
        if (saved != null) cities.addAll(saved);
        currentCity = find(SpUtil.getString(KEY_CURRENT_CITY, ""));
    }

    /** A copy: changing it does not change the followed cities. */
    public synchronized ArrayList<CityModel> getCityList() {
        return new ArrayList<>(cities);
    }

    public synchronized boolean hasCities() {
        return !cities.isEmpty();
    }

    /** The current city; the first followed one until one is chosen, null when none is followed. */
    public synchronized CityModel getCurrentCity() {
        if (currentCity == null && !cities.isEmpty()) return cities.get(0);
        return currentCity;
    }

    public synchronized void setCurrentCity(CityModel city) {
        currentCity = city;
        SpUtil.putString(KEY_CURRENT_CITY, city == null ? "" : city.districtCode);
    }

    public synchronized boolean isCurrentDistrict(String districtCode) {
        CityModel city = getCurrentCity();
        return city != null && TextUtils.equals(city.districtCode, districtCode);
    }

    public synchronized boolean canAddCity() {
        return cities.size() < MAX_CITY_COUNT;
    }

    public synchronized boolean containsCity(CityModel city) {
        return cities.contains(city);
    }

    /** The followed city found by locating the device. */
    public synchronized boolean isLocationCity(String districtCode) {
        CityModel city = find(districtCode);
        return city != null && city.isLocated();
    }

    public void addCity(CityModel city) {
        synchronized (this) {
            if (city == null || cities.contains(city) || !canAddCity()) return;
            cities.add(city);
            save();
        }
        ConcernCityObservable.getInstance().notifyCityAdded(city);
    }

    public void removeCity(CityModel city) {
        synchronized (this) {
            if (!cities.remove(city)) return;
            if (city.equals(currentCity)) setCurrentCity(cities.isEmpty() ? null : cities.get(0));
            save();
        }
        ConcernCityObservable.getInstance().notifyCityRemoved(city);
    }

    /**
     * The device was located in this city: a followed city of the same district takes its place
     * (with the located place names); any other followed city loses its located mark.
     */
    public synchronized void setLocatedCity(CityModel located) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).equals(located)) {
                cities.set(i, located);
            } else {
                cities.get(i).setAoiName(null);
                cities.get(i).setPoiName(null);
            }
        }
        save();
    }

    private CityModel find(String districtCode) {
        for (CityModel city : cities) {
            if (TextUtils.equals(city.districtCode, districtCode)) return city;
        }
        return null;
    }

    private void save() {
        SpUtil.putString(KEY_CITIES, JsonUtil.toJson(cities));
    }
}
