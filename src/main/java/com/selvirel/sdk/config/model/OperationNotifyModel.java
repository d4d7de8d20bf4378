package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * An operation notice carried by the heartbeat; type 1 notices are subject to the A/B filter.
 */
public class OperationNotifyModel {

    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
