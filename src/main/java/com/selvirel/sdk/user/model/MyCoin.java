package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's coins.
 */
public class MyCoin {

    @SerializedName("daily_coins")
    private int dailyCoins;

    @SerializedName("coins")
    private int coins;

    /** Coins earned today. */
    public int getDailyCoins() {
        return dailyCoins;
    }

    /** The coin balance. */
    public int getCoins() {
        return coins;
    }
}
