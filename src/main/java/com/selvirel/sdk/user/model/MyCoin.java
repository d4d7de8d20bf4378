package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's coins.
 */
public class MyCoin {

    @SerializedName("daily_coins")
    private int dailyCoins;

    /** Coins earned today. */
    public int getDailyCoins() {
        return dailyCoins;
    }
}
