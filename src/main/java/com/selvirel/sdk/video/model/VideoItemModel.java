package com.selvirel.sdk.video.model;

import com.google.gson.annotations.SerializedName;

/**
 * A video as the server describes it: its address, title, subtitle, date and cover image.
 */
public class VideoItemModel {

    private String url;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String date;
    @SerializedName("cover_img_url")
    private String coverImgUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDate() {
        return date;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}
