package com.selvirel.video.qkdbase.video;

import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.util.UrlUtil;

/**
 * Conversions for the players.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /** The feed item as a shareable video: its title and its detail page. */
    public static VideoModel convertToVideoModel(NewsItemModel model) {
        String url = UrlUtil.create().url(QkdHttpUrl.NewsFeed.CONTENT_DETAIL).addParam("content_id", model.getId()).build();
        return new VideoModel(model.getTitle(), url);
    }
}
