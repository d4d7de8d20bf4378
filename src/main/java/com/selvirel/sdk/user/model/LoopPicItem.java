package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * One banner picture: its image and the link it opens (in the web view when qapp_sdk is 1).
 */
public class LoopPicItem {

    @SerializedName("img")
    private String img;
    @SerializedName("click")
    private String click;
    @SerializedName("qapp_sdk")
    private int qappSdk;

    public String getImg() {
        return img;
    }

    public String getClick() {
        return click;
    }

    public boolean isQappSdk() {
        return qappSdk == 1;
    }
}
