/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout, rebuilding them
 * whenever setViewPager or notifyDataSetChanged runs. Page changes reach select through the shared
 * page listener. A tab tap sets the pager's page, which fires that listener in turn. Nothing here
 * observes the adapter, so the owner must call notifyDataSetChanged after the pages change.
 */
package com.selvirel.video.weather.view.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The day tabs above the 15-day pager: one tab per page, labelled with the adapter's page title,
 * five to a screen width and scrolling sideways. A tap on a tab shows its page; the current
 * page's tab is highlighted and scrolled to the middle.
 */
public class WeatherFutureTabPageIndicator extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public WeatherFutureTabPageIndicator(Context context) {
        this(context, null);
    }

    public WeatherFutureTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the tabs of this pager's pages and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaching from the old pager first stops its page changes from moving these tabs
            // after a switch.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter (its page count and titles). */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Each tab gets a fifth of the screen width; for example, a 1080px screen gives 216px
        // tabs, so more than five pages scroll.
        int tabWidth = getResources().getDisplayMetrics().widthPixels / 5;
        int padding = dp(6);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        // count is above 0 only when both a pager and an adapter exist, so viewPager is non-null
        // here.
        if (count > 0) {
            select(viewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            // The selected tab is fully opaque and gets a rounded, translucent white fill; the
            // others are dimmed to 60% with no fill.
            tab.setAlpha(selected ? 1f : 0.6f);
            if (selected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0x33FFFFFF);
                bg.setCornerRadius(dp(4));
                tab.setBackground(bg);
            } else {
                tab.setBackground(null);
            }
        }
        // Posted so the scroll uses tab positions after layout, since tabs that were just rebuilt
        // have not been measured yet.
        post(() -> {
            View tab = tabs.getChildAt(position);
            if (tab != null) {
                // Puts the tab's centre at the view's centre. For example, a 216px tab at left 432
                // in a 1080px view gives 432 - 432 = 0. HorizontalScrollView clamps targets
                // outside its scroll range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
