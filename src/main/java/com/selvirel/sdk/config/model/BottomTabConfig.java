/*
 * Carries a bottom tab bar setting made of a numeric switch, read as open only when it equals 1,
 * and a list of tab item configs. The TYPE constants are seven distinct codes from 1 to 7, and
 * getItems returns the stored list itself, which may be null.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;
import java.util.List;

public class BottomTabConfig implements Serializable {

    public static final int TYPE_HOME = 1;
    public static final int TYPE_SMALL_VIDEO = 2;
    public static final int TYPE_PERSON = 3;
    public static final int TYPE_CAREFULLY = 4;
    public static final int TYPE_WEATHER_HOME = 5;
    public static final int TYPE_WEATHER_MORE = 6;
    public static final int TYPE_AQI = 7;

    private int enable;
    private List<BottomTabItemConfig> items;

    public boolean isOpen() {
        return enable == 1;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public List<BottomTabItemConfig> getItems() {
        return items;
    }

    public void setItems(List<BottomTabItemConfig> items) {
        this.items = items;
    }
}
