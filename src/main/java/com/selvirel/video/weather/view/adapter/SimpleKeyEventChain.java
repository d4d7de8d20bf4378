package com.selvirel.video.weather.view.adapter;

import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;

/**
 * The key-event link of a weather page (collapsible header over a news feed): back while the
 * header is collapsed brings the feed to its top and expands the header; a tap on the page's tab
 * does the same while collapsed, and refreshes the page when it is already expanded. Back with
 * the header expanded is left to the screen.
 */
public abstract class SimpleKeyEventChain implements IKeyEventChain {

    public abstract NewsFeedFragment getNewsFeedFragment();

    public abstract WeatherAppBarLayout getAppBarLayout();

    public abstract RefreshLayout getRefreshLayout();

    /** Expands the page's header. */
    public abstract void expandAppBar();

    @Override
    public boolean handle(KeyEventSource source) {
        WeatherAppBarLayout appBarLayout = getAppBarLayout();
        boolean collapsed = appBarLayout != null && appBarLayout.getCurOffset() < 0;
        if (collapsed) {
            NewsFeedFragment newsFeedFragment = getNewsFeedFragment();
            if (newsFeedFragment != null) {
                newsFeedFragment.scrollToTop();
            }
            expandAppBar();
            return true;
        }
        if (source.isFromBackKey()) {
            return false;
        }
        RefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        return true;
    }
}
