package com.selvirel.sdk;

import com.selvirel.sdk.newsfeed.NewsFeedApi;
import com.selvirel.sdk.user.QkdUserApi;

/**
 * The app's server APIs, one object per area.
 */
public final class QkdApi {

    private static final NewsFeedApi NEWS_FEED_API = new NewsFeedApi();
    private static final QkdUserApi USER_API = new QkdUserApi();

    private QkdApi() {
    }

    public static NewsFeedApi getNewsFeedApi() {
        return NEWS_FEED_API;
    }

    /** The signed-in user's coin requests (the check-in). */
    public static QkdUserApi getUserApi() {
        return USER_API;
    }
}
