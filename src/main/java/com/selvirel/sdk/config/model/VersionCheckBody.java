package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The update check's reply: the offered version, whether it is a gray (staged) release, and the
 * operation count of a non-gray offer.
 */
public class VersionCheckBody {

    @SerializedName("version")
    private int version;
    @SerializedName("gray")
    private int gray;
    @SerializedName("operate_count")
    private String operateCount;

    public int getVersion() {
        return version;
    }

    public boolean isVersionGray() {
        return gray == 1;
    }

    /** The operation count as a number; a missing or unreadable count is 0. */
    public long getOperateCountLong() {
        try {
            return Long.parseLong(operateCount);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
