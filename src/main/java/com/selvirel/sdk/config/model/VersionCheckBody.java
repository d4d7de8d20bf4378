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

    @SerializedName("desc")
    private String desc;

    @SerializedName("download_url")
    private String downloadUrl;

    public int getVersion() {
        return version;
    }

    public boolean isVersionGray() {
        return gray == 1;
    }

    /** What the new version brings, for the update dialog. */
    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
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
