package com.selvirel.video.qkdbase.widget.indicator;

import android.view.View;

/**
 * What a {@link MagicIndicator} shows: a view that follows the pages of a ViewPager.
 */
public interface IPagerNavigator {

    /** The view placed inside the indicator. */
    View getView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The page count or look changed: measure and draw again. */
    void notifyDataSetChanged();
}
