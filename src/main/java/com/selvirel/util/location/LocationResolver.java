package com.selvirel.util.location;

import android.content.Context;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.database.CityCodeDataBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns a position into the district it lies in (the nearest district centre of the city list,
 * if within MAX_DISTANCE_METERS) and tells the listeners of each located place.
 */
public final class LocationResolver {

    private static final float MAX_DISTANCE_METERS = 50_000f;
    private static final List<CityLocationListener> listeners = new CopyOnWriteArrayList<>();

    private LocationResolver() {
    }

    public interface CityLocationListener {
        void onGetCityLocation(MapLocationModel locationModel);
    }

    public static void addCityLocationListener(CityLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeCityLocationListener(CityLocationListener listener) {
        listeners.remove(listener);
    }

    /** The place at this position (reads the city list: not on the main thread). */
    public static MapLocationModel resolve(Context context, double latitude, double longitude) {
        CityModel city = CityCodeDataBase.getInstance(context).getCityDao().getNearestCity(latitude, longitude, MAX_DISTANCE_METERS);
        return city == null ? new MapLocationModel(null, null, null)
                : new MapLocationModel(city.districtCode, city.district, null);
    }

    /** Tells every listener where the device is (on the main thread). */
    public static void notifyLocation(MapLocationModel locationModel) {
        for (CityLocationListener listener : listeners) {
            listener.onGetCityLocation(locationModel);
        }
    }
}
