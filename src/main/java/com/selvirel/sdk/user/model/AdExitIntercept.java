package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The exit dialog's ad switch: with enable 1 the exit dialog carries an ad.
 */
public class AdExitIntercept {

    @SerializedName("enable")
    private int enable;

    public boolean isEnable() {
        return enable == 1;
    }
}
