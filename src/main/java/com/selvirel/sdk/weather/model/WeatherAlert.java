package com.selvirel.sdk.weather.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.R;

import java.io.Serializable;

/**
 * A weather alert in force for the district (JSON weather_now.alarms[]): its kind (大风), level
 * (蓝色, 黄色, 橙色, 红色), the issuing office's title, the text and when it was issued.
 */
public class WeatherAlert implements Serializable {

    private String type;
    private String level;
    private String title;
    private String description;
    @SerializedName("pub_date")
    private String pubDate;

    /** The level's icon, as an image address for Fresco (a resource of this app). */
    public String getAlertIcon(Context context) {
        return "res://" + context.getPackageName() + "/" + getLevelIconRes();
    }

    private int getLevelIconRes() {
        if (level == null) {
            return R.drawable.weather_alert_blue;
        }
        switch (level) {
            case "红色":
                return R.drawable.weather_alert_red;
            case "橙色":
                return R.drawable.weather_alert_orange;
            case "黄色":
                return R.drawable.weather_alert_yellow;
            default:
                return R.drawable.weather_alert_blue;
        }
    }

    /** For example 大风蓝色预警. */
    public String getAlertTitle() {
        return type + level + "预警";
    }

    /** The banner line: 大风蓝色预警 followed by the text. */
    public String getAlertTitleAndDes() {
        return getAlertTitle() + " " + description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }
}
