package com.selvirel.video.weather.appbar;

import android.content.Context;
import android.util.AttributeSet;

import com.selvirel.video.qkdbase.widget.MainTabViewPager;

/**
 * A pager of pages with collapsible headers: whether it can scroll vertically (asked by the
 * pull-to-refresh around it) is answered by the page on screen through the callback.
 */
public class AppbarViewPager extends MainTabViewPager {

    public interface ScrollVerticalCallback {
        boolean canScrollVertically(int direction);
    }

    private ScrollVerticalCallback callback;

    public AppbarViewPager(Context context) {
        super(context);
    }

    public AppbarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(ScrollVerticalCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return callback != null ? callback.canScrollVertically(direction) : super.canScrollVertically(direction);
    }
}
