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
        return model == null ? null : newInstance(model.getVideoUrl());
    }

    /** The video at this address, or null when there is none. */
    public static VideoPlayerInfo newInstance(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new VideoPlayerInfo(url.contains("://") ? url : QHttp.getBaseUrl() + url);
    }
}
