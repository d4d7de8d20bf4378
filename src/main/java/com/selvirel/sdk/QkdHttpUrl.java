package com.selvirel.sdk;

import com.selvirel.sdk.http.QHttp;

/**
 * Web pages of the app's server, under the server setting (see QHttp).
 */
public final class QkdHttpUrl {

    private QkdHttpUrl() {
    }

    public static final class NewsFeed {

        /** One article's H5 page; the caller adds content_id. */
        public static final String CONTENT_DETAIL = QHttp.getBaseUrl() + "h5/news/detail";

        private NewsFeed() {
        }
    }
}
