package com.selvirel.util.widget.smartrefreshlayout.listener;

import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;

/**
 * Told of refreshes and of load-more requests. The listener ends loading with
 * {@link RefreshLayout#finishLoadMore()}.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
