package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The task center's coin-robbery entry: shown while it has a subtitle, opening its jump url.
 */
public class CoinRobbery {

    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getSubTitle() {
        return subTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
