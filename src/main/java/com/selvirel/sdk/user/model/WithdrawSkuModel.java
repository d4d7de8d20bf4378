package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * One withdraw option: its name and cash amount, and whether an incentive ad unlocks it (ka_ad for
 * a normal option, act_ka for an activity option, which also needs laotie_qualify when checked).
 */
public class WithdrawSkuModel {

    @SerializedName("name")
    private String name;
    @SerializedName("cash")
    private String cash;
    @SerializedName("act_id")
    private int actId;
    @SerializedName("ka_ad")
    private int kaAd;
    @SerializedName("act_ka")
    private int actKa;
    @SerializedName("laotie_qualify")
    private int laotieQualify;

    public String getName() {
        return name;
    }

    public String getCash() {
        return cash;
    }

    public int getActId() {
        return actId;
    }

    public boolean isKAAd() {
        return kaAd == 1;
    }

    public boolean isActKa() {
        return actKa == 1;
    }

    public boolean isLaotieQualify() {
        return laotieQualify == 1;
    }
}
