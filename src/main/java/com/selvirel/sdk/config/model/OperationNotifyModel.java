package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * An operation notice carried by the heartbeat; type 1 notices are subject to the A/B filter.
 * Posted as a notification whose tap opens the main screen on the notice's page (the main
 * screen's "type" extra: weather_home, weather_more, aqi, video).
 */
public class OperationNotifyModel {

    @SerializedName("type")
    private int type;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("page")
    private String page;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPage() {
        return page;
    }
}
