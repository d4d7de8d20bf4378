package com.selvirel.video.qkdbase.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Connects a {@link MagicIndicator} to a ViewPager.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /** The indicator follows the pager's pages from now on; binding twice does not double up. */
    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.removeOnPageChangeListener(indicator.pageChangeListener);
        viewPager.addOnPageChangeListener(indicator.pageChangeListener);
    }
}
