/*
 * Describes one forecast hour for display. The getters turn the raw fields into labels, and isNow
 * and isPre place the hour against the current time from LocaleTimeTask. They do this by
 * formatting both times to the same hour-level string and comparing the strings.
 */
package com.selvirel.sdk.weather.model;

import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

import java.io.Serializable;

/**
 * One hour of the hourly forecast (JSON weather_hourly); time is "yyyy-MM-dd HH:mm".
 */
public class WeatherHour implements Serializable {

    private String time;
    private int code;
    private String text;
    private int temperature;
    private String wind_direction;
    private int wind_scale;

    /**
     * Drops the minutes, so every time within an hour maps to one key. The fields are zero-padded
     * and run from largest to smallest, so string order matches time order, which isPre relies on.
     */
    private final String patten = "yyyy-MM-dd HH";

    public String getIcon() {
        return WeatherUtil.getWeatherCodeInfo(code).getIcon();
    }

    public String getDisplayTime() {
        return isNow() ? "现在" : DateAndTimeUtils.formatDateString(time, "HH:mm");
    }

    public String getText() {
        return text;
    }

    public String getTemperatureDesc() {
        return temperature + "°";
    }

    public String getWindDesc() {
        return wind_direction == null ? "" : wind_direction.length() >= 5 ? wind_direction : wind_direction + "风";
    }

    public String getWindLevelDesc() {
        return wind_scale + "级";
    }

    private String hourKey() {
        return DateAndTimeUtils.formatDateString(time, patten);
    }

    /** The hour that holds the current time. */
    public boolean isNow() {
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).equals(hourKey());
    }

    /** An hour already gone. */
    public boolean isPre() {
        // At 15:10 the hour whose time is 14:00 compares smaller, so isPre is true; the 15:00 hour
        // is isNow instead, and 16:00 is neither.
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).compareTo(hourKey()) > 0;
    }
}
