package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * An operation card of the cold-start config: the scene it is shown in ("main_back",
 * "cold_start", or a page's guide tag), its texts and the link its button opens. In the
 * cold_start card's text, %d stands for the number of cold starts.
 */
public class PostCard {

    @SerializedName("scene")
    private String scene;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("url")
    private String url;

    public String getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
