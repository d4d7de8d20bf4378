package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad source of a slot: which network (ad_from 1/2/3) and its slot id.
 */
public class AdItemModel2 {

    @SerializedName("ad_from")
    private int adFrom;
    @SerializedName("ad_slot_id")
    private String adSlotId;

    public int getAdFrom() {
        return adFrom;
    }

    public String getAdSlotId() {
        return adSlotId;
    }
}
