/*
 * Holds one check-in day as Gson fills it from the named JSON keys, each int 0 and each text null
 * when its key is absent. The first and second extra coins each pair an amount with its own
 * display text, read as given with no arithmetic here.
 */
package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the check-in cycle: its coins (and bonus), its status (0 not yet reachable), and the
 * extra coins an ad may double it by, progress times out of totalProgress.
 */
public class DayCoin {

    @SerializedName("day")
    private int day;
    @SerializedName("status")
    private int status;
    @SerializedName("coin")
    private int coin;
    @SerializedName("coin_bonus")
    private int coinBonus;
    @SerializedName("coin_txt")
    private String coinTxt;
    @SerializedName("extra_coin")
    private int extraCoin;
    @SerializedName("extra_coin_txt")
    private String extraCoinTxt;
    @SerializedName("second_extra_coin")
    private int secondExtraCoin;
    @SerializedName("second_extra_coin_txt")
    private String secondExtraCoinTxt;
    /**
     * Raw counts with no ratio formed here, so a caller dividing by totalProgress must handle 0.
     */
    @SerializedName("progress")
    private int progress;
    @SerializedName("total_progress")
    private int totalProgress;

    /**
     * Only a positive amount counts: extra_coin 20 gives true, 0 or a missing key gives false;
     * secondExtraCoin plays no part.
     */
    public boolean hasExtraCoin() {
        return extraCoin > 0;
    }

    public int getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinBonus() {
        return coinBonus;
    }

    public String getCoinTxt() {
        return coinTxt;
    }

    public int getExtraCoin() {
        return extraCoin;
    }

    public String getExtraCoinTxt() {
        return extraCoinTxt;
    }

    public int getSecondExtraCoin() {
        return secondExtraCoin;
    }

    public String getSecondExtraCoinTxt() {
        return secondExtraCoinTxt;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }
}
