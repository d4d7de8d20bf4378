package com.selvirel.util.widget.smartrefreshlayout.api;

import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * A layout that refreshes its content when pulled down and loads more when pulled up.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /** One listener for both refresh and load-more. */
    void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Shows this footer while loading more; setting one turns load-more on. */
    void setRefreshFooter(RefreshFooter footer);

    /** Ends the running refresh: the header slides away. */
    void finishRefresh();

    /** Ends the running load: the footer slides away. */
    void finishLoadMore();

    void setEnableRefresh(boolean enabled);

    boolean isEnableRefresh();

    void setEnableLoadMore(boolean enabled);

    /** Starts a refresh as if the user had pulled the header down, if refresh is on and idle. */
    void autoRefresh();
}
