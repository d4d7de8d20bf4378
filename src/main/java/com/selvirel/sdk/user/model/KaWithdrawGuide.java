package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The task center's withdraw guide for a withdraw activity: its button text and activity id.
 */
public class KaWithdrawGuide {

    @SerializedName("btn_text")
    private String btnText;
    @SerializedName("act_id")
    private int actId;

    public String getBtnText() {
        return btnText;
    }

    public int getActId() {
        return actId;
    }
}
