package com.selvirel.sdk.newsfeed.model;

import com.selvirel.sdk.user.model.Pager;

import java.util.List;

/**
 * One page of the news feed: its items and where the paging stands.
 */
public class NewsFeedListModel {

    private List<NewsItemModel> items;
    private Pager pager;

    public List<NewsItemModel> getItems() {
        return items;
    }

    public Pager getPager() {
        return pager;
    }
}
