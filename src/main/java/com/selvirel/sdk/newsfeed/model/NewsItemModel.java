package com.selvirel.sdk.newsfeed.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of the news feed: an article or a video (item_type 0), or an ad slot (item_type 1)
 * that the ad manager fills from its pool. The report position and the ad fields below the JSON
 * ones are set on the device.
 */
public class NewsItemModel {

    public static final int ITEM_CONTENT = 0;
    public static final int ITEM_AD = 1;
    public static final int CONTENT_ARTICLE = 1;
    public static final int CONTENT_VIDEO = 2;
    /** ad_style of a large-picture ad; any other style shows as a small-picture ad. */
    public static final int AD_STYLE_LARGE = 2;

    private String id;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("content_type")
    private int contentType;
    private String title;
    private String source;
    private List<String> covers;
    @SerializedName("video_url")
    private String videoUrl;
    /** Video length in seconds. */
    private int duration;
    @SerializedName("ad_from")
    private int adFrom;
    @SerializedName("ad_style")
    private int adStyle;
    @SerializedName("ad_version")
    private String adVersion;

    private transient int reportPosition;
    private transient int adItemPosition;
    private transient int adListPosition;
    private transient int adBrush;
    private transient int adPosition;
    private transient Object adData;
    private transient String adSaveFromEX;

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isContent() {
        return itemType == ITEM_CONTENT;
    }

    public boolean isAd() {
        return itemType == ITEM_AD;
    }

    public boolean isArticle() {
        return contentType == CONTENT_ARTICLE;
    }

    public boolean isVideo() {
        return contentType == CONTENT_VIDEO;
    }

    /** The content type as reports name it: "1" article, "2" video. */
    public String getReportType() {
        return String.valueOf(contentType);
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public List<String> getCovers() {
        return covers;
    }

    /** The first cover, or null when the item has none. */
    public String getCover() {
        return covers == null || covers.isEmpty() ? null : covers.get(0);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getReportPosition() {
        return reportPosition;
    }

    public void setReportPosition(int reportPosition) {
        this.reportPosition = reportPosition;
    }

    public int getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(int adFrom) {
        this.adFrom = adFrom;
    }

    public boolean isLargeAd() {
        return adStyle == AD_STYLE_LARGE;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public int getAdItemPosition() {
        return adItemPosition;
    }

    public void setAdItemPosition(int adItemPosition) {
        this.adItemPosition = adItemPosition;
    }

    public void setAdListPosition(int adListPosition) {
        this.adListPosition = adListPosition;
    }

    public int getAdBrush() {
        return adBrush;
    }

    public void setAdBrush(int adBrush) {
        this.adBrush = adBrush;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public void setAdSaveFromEX(String adSaveFromEX) {
        this.adSaveFromEX = adSaveFromEX;
    }
}
