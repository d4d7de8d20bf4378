package com.selvirel.sdk.weather.model;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

import java.io.Serializable;

/**
 * Sunrise and sunset of one day (JSON geo_sun): date "yyyy-MM-dd", sunrise and sunset "HH:mm".
 */
public class WeatherSunInfo implements Serializable {

    private String date;
    private String sunrise;
    private String sunset;

    private final String patten = "yyyy-MM-dd";

    public String getDate() {
        return date;
    }

    public boolean isToday() {
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).equals(date);
    }

    /** Now lies between sunrise and sunset ("HH:mm" strings compare like times). */
    public boolean isDaytime() {
        if (sunrise == null || sunset == null) return true;
        String now = DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), "HH:mm");
        return now.compareTo(sunrise) >= 0 && now.compareTo(sunset) < 0;
    }
}
