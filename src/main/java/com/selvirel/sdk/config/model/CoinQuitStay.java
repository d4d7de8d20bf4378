package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The quit-retention dialogs shown on the back key: how many times in all the withdraw dialog
 * and the newbie dialog may be shown.
 */
public class CoinQuitStay {

    @SerializedName("withdraw_count")
    private int withdrawCount;
    @SerializedName("newbie_count")
    private int newbieCount;

    public int getWithdrawCount() {
        return withdrawCount;
    }

    public int getNewbieCount() {
        return newbieCount;
    }
}
