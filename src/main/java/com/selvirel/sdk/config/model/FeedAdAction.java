package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * How ads mix into feeds: the first position and the gap between ads.
 */
public class FeedAdAction {

    @SerializedName("first_position")
    private int firstPosition;
    @SerializedName("interval")
    private int interval;
}
