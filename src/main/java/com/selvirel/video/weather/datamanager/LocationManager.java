package com.selvirel.video.weather.datamanager;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.weather.database.CityCodeDataBase;

import java.util.NoSuchElementException;

import io.reactivex.Flowable;

/**
 * The city of a located district code, from the city list on the device, and the city used when
 * that lookup fails.
 */
public final class LocationManager {

    private LocationManager() {
    }

    /** Emits the city of the code, or fails when the code is null or not in the city list. */
    public static Flowable<CityModel> getCityByLocation(String locationCode) {
        return Flowable.fromCallable(() -> {
            CityModel city = locationCode == null ? null
                    : CityCodeDataBase.getInstance(ContextUtil.getContext()).getCityDao().getCity(locationCode);
            if (city == null) throw new NoSuchElementException("no city for location code " + locationCode);
            return city;
        });
    }

    /** Beijing's Chaoyang district. */
    public static CityModel getDefaultCity() {
        return new CityModel("110105", "朝阳区", "北京市", "北京市");
    }
}
