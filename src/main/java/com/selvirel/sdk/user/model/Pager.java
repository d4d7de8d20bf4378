package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * A paged list's position: the page last loaded and whether more follow (has_more 1).
 */
public class Pager {

    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("has_more")
    private int hasMore;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean hasMore() {
        return hasMore == 1;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
