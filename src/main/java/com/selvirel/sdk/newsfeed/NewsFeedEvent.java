package com.selvirel.sdk.newsfeed;

/**
 * EventBus event with the result of a news feed page request: the request's id, whether it
 * succeeded, the page data, and the caller's value passed back (ext).
 */
public class NewsFeedEvent {

    public final long requestId;
    public final boolean success;
    public final Object data;
    public final Object ext;

    public NewsFeedEvent(long requestId, boolean success, Object data, Object ext) {
        this.requestId = requestId;
        this.success = success;
        this.data = data;
        this.ext = ext;
    }
}
