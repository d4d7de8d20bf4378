package com.selvirel.sdk;

import com.selvirel.sdk.newsfeed.NewsFeedApi;

/**
 * The app's server APIs, one object per area.
 */
public final class QkdApi {

    private static final NewsFeedApi NEWS_FEED_API = new NewsFeedApi();

    private QkdApi() {
    }

    public static NewsFeedApi getNewsFeedApi() {
        return NEWS_FEED_API;
    }
}
