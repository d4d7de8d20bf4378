package com.selvirel.video.qkdbase.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Adapter helpers shared by the list views.
 */
public final class BaseAdapterUtil {

    private BaseAdapterUtil() {
    }

    /** Adds the view as the adapter's footer, once. */
    public static void addFooterOnce(BaseQuickAdapter<?, ?> adapter, View footer) {
        if (footer.getParent() == null) {
            adapter.addFooterView(footer);
        }
    }
}
