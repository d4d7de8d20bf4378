package com.selvirel.util.widget.smartrefreshlayout.listener;

import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;

/**
 * Told when the user has pulled the layout down to refresh. The listener ends the refresh with
 * {@link RefreshLayout#finishRefresh()}.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
