package com.selvirel.sdk.newsfeed.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the news feed. Item type 1 is an ad place: the server names its source (ad_from)
 * and the ad-config version it was planned with; the app fills it with a pooled ad (adData) and
 * its positions before it is shown.
 */
public class NewsItemModel {

    @SerializedName("item_type")
    private int itemType;
    @SerializedName("ad_from")
    private int adFrom;
    @SerializedName("ad_version")
    private String adVersion;

    private transient Object adData;
    private transient int adPosition;
    private transient int adItemPosition;
    private transient int adListPosition;
    private transient int adBrush;
    private transient String adSaveFromEX;

    public int getItemType() {
        return itemType;
    }

    public int getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(int adFrom) {
        this.adFrom = adFrom;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    /** 0-based index of the ad in the page it came with. */
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /** 1-based position of the ad in its page. */
    public int getAdItemPosition() {
        return adItemPosition;
    }

    public void setAdItemPosition(int adItemPosition) {
        this.adItemPosition = adItemPosition;
    }

    /** 1-based position of the ad in the whole list. */
    public void setAdListPosition(int adListPosition) {
        this.adListPosition = adListPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public void setAdBrush(int adBrush) {
        this.adBrush = adBrush;
    }

    /** The source this ad substitutes for, as a string ("-99" when it is no substitute). */
    public void setAdSaveFromEX(String adSaveFromEX) {
        this.adSaveFromEX = adSaveFromEX;
    }
}
