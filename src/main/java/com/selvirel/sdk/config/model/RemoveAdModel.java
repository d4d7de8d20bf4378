package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's "no ads" time: until end_time (ms since the epoch; 0 = ads shown).
 */
public class RemoveAdModel {

    @SerializedName("end_time")
    private long endTime;

    public long getEndTime() {
        return endTime;
    }
}
