/*
 * Holds the description, icon and background for one weather code. The background is the only
 * field that can change after construction, through setBg.
 */
package com.selvirel.sdk.weather.model;

public class WeatherCodeInfo {
    private int code;
    private String desc;
    private String icon;
    private String bg;

    public WeatherCodeInfo(int code, String desc, String icon, String bg) {
        this.code = code;
        this.desc = desc;
        this.icon = icon;
        this.bg = bg;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}
