package com.selvirel.video.qkdbase.video;

/**
 * A video as the end panel shares it: its title and the page that shows it.
 */
public class VideoModel {

    public final String title;
    public final String shareUrl;

    public VideoModel(String title, String shareUrl) {
        this.title = title;
        this.shareUrl = shareUrl;
    }
}
