package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The check-in reminder written to the phone's calendar: how many days ahead get a reminder
 * (0 lets the caller choose its own default).
 */
public class CheckInCalendar {

    @SerializedName("days")
    private int days;

    public int getDays() {
        return days;
    }
}
