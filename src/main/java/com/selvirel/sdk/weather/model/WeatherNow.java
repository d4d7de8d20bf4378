package com.selvirel.sdk.weather.model;

import java.io.Serializable;
import java.util.List;

/**
 * Current conditions (JSON weather_now).
 */
public class WeatherNow implements Serializable {

    private int code; //天气现象代码
    private String text; //天气现象文字
    private int temperature; //温度
    private String wind_direction; //风向文字
    private int wind_scale; //风力等级
    private int humidity; //湿度
    private String last_update;
    private List<WeatherAlert> alarms; //生效中的预警

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTemperatureDesc() {
        return temperature + "°";
    }

    public String getWindDesc() {
        // Same rule as WeatherDay: short direction text gets 风 added, e.g. 东北 becomes 东北风.
        return wind_direction == null ? "" : wind_direction.length() >= 5 ? wind_direction : wind_direction + "风";
    }

    public String getWindLevelDesc() {
        return wind_scale + "级";
    }

    public String getHumidityDesc() {
        return humidity + "%";
    }

    /** The alerts in force (null or empty when there are none). */
    public List<WeatherAlert> getAlarms() {
        return alarms;
    }
}
