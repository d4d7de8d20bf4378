package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The heartbeat reply: red-spot counts, a toast text and an operation notice, each optional.
 */
public class HeartModel {

    @SerializedName("red_spot")
    private RedSpotEntity redSpot;
    @SerializedName("toast_text")
    private String toastText;
    @SerializedName("notify")
    private OperationNotifyModel notifyModel;

    public RedSpotEntity getRedSpot() {
        return redSpot;
    }

    public String getToastText() {
        return toastText;
    }

    public OperationNotifyModel getNotifyModel() {
        return notifyModel;
    }

    /**
     * Unread counts that put a red spot on the person page.
     */
    public static class RedSpotEntity {

        @SerializedName("message")
        private int message;

        public int getMessage() {
            return message;
        }
    }
}
