package com.selvirel.util.widget.smartrefreshlayout.api;

import android.view.View;

import com.selvirel.util.widget.smartrefreshlayout.constant.RefreshState;

/**
 * The view a refresh layout shows below its content while the user pulls up to load more.
 */
public interface RefreshFooter {

    View getView();

    /** Shows the layout's new state (pulling, ready to load, loading, at rest). */
    void onStateChanged(RefreshState state);
}
