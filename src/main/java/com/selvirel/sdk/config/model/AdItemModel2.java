package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad source of a slot: which network (ad_from 1/2/3) and its slot id. A URL splash entry
 * (ad_from -88) carries its cover image and the page it opens instead.
 */
public class AdItemModel2 {

    @SerializedName("ad_from")
    private int adFrom;
    @SerializedName("ad_slot_id")
    private String adSlotId;
    @SerializedName("click_url")
    private String clickUrl;
    @SerializedName("cover_img")
    private String coverImg;

    public int getAdFrom() {
        return adFrom;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
