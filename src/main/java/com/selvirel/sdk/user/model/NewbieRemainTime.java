package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * How long the newbie tasks stay open: type 0 shows no countdown, 1 counts in days, other types
 * in hours and minutes; the time is in seconds.
 */
public class NewbieRemainTime {

    @SerializedName("newbie_remain_type")
    private int newbieRemainType;
    @SerializedName("newbie_remain_time")
    private long newbieRemainTime;
    @SerializedName("button_style")
    private int buttonStyle;
    @SerializedName("duration_in_days")
    private int durationInDays;

    public int getNewbieRemainType() {
        return newbieRemainType;
    }

    public long getNewbieRemainTime() {
        return newbieRemainTime;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }

    public int getDurationInDays() {
        return durationInDays;
    }
}
