package com.selvirel.video.qkdbase.video;

import android.text.TextUtils;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;

/**
 * What a player needs to play one feed item: its video's address (a path relative to the app's
 * server is resolved against it).
 */
public class VideoPlayerInfo {

    public final String url;

    private VideoPlayerInfo(String url) {
        this.url = url;
    }

    /** The item's video at its place in the list, or null when the item has no video. */
    public static VideoPlayerInfo newInstance(NewsItemModel model, int position) {
        if (model == null || TextUtils.isEmpty(model.getVideoUrl())) {
            return null;
        }
        String url = model.getVideoUrl();
        return new VideoPlayerInfo(url.contains("://") ? url : QHttp.getBaseUrl() + url);
    }
}
