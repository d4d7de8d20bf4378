package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Coins the server makes good to the user, with the dialog's text and button; show 1 once the
 * dialog has been shown.
 */
public class CoinCompensate {

    @SerializedName("txt")
    private String txt;
    @SerializedName("coin")
    private int coin;
    @SerializedName("btn")
    private String btn;
    @SerializedName("show")
    private int show;

    public String getTxt() {
        return txt;
    }

    public int getCoin() {
        return coin;
    }

    public String getBtn() {
        return btn;
    }

    public boolean isShow() {
        return show == 1;
    }
}
