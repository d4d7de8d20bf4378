/*
 * Builds a notification model from one WeatherInfo and hands it to PushHelper as the permanent
 * notification. The district name comes from the cities WeatherCityManager lists, matched by
 * district code.
 */
package com.selvirel.video.weather.utils;

import android.text.TextUtils;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherNow;
import com.selvirel.video.qkdbase.model.WeatherNotifyModel;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

/**
 * Puts the weather the app shows into the ongoing weather notification.
 */
public final class WeatherPushUtils {

    private WeatherPushUtils() {
    }

    /**
     * The notification shows this weather: temperature, description, air quality ("空气良 75"),
     * the followed city's district and the weather code's icon.
     */
    public static void updateWeatherPush(WeatherInfo weatherInfo) {
        WeatherNow now = weatherInfo.getNow();
        // Without current conditions there is nothing to show, so the notification is left as it
        // was.
        if (now == null) {
            return;
        }
        WeatherAir air = weatherInfo.getAir();
        // With no air data the air-quality text is the empty string, not null.
        String airQuality = air == null ? "" : "空气" + WeatherUtil.getAqiLevel(air.getAqi()) + " " + air.getAqi();
        WeatherNotifyModel model = new WeatherNotifyModel(now.getTemperatureDesc(), now.getText(), airQuality,
                district(weatherInfo.getDistrictCode()), WeatherUtil.getWeatherCodeInfo(now.getCode()).getIcon());
        PushHelper.getInstance().createPermanentNotification(model);
    }

    /**
     * Returns the district of the first listed city whose district code equals the given one;
     * TextUtils.equals also counts two nulls as equal. With no match the notification gets an
     * empty district.
     */
    private static String district(String districtCode) {
        for (CityModel city : WeatherCityManager.getInstance().getCityList()) {
            if (TextUtils.equals(city.getDistrictCode(), districtCode)) {
                return city.getDistrict();
            }
        }
        return "";
    }
}
