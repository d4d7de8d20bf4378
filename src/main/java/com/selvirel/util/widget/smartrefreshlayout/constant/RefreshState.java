package com.selvirel.util.widget.smartrefreshlayout.constant;

/**
 * Where a refresh layout is in a pull-to-refresh or pull-up-to-load gesture.
 */
public enum RefreshState {
    /** At rest: neither header nor footer shows. */
    None,
    PullDownToRefresh,
    /** Pulled past the header's height: letting go starts a refresh. */
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    /** Pulled past the footer's height: letting go starts loading more. */
    ReleaseToLoad,
    Loading
}
