package com.selvirel.video.weather.appbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collapsible header of a weather page, inside a CoordinatorLayout. Its {@link Behavior}
 * scrolls it up by an offset (0 expanded, -getTotalScrollRange() collapsed) as the content below
 * it scrolls or as it is dragged, and the listeners hear every offset.
 */
public class WeatherAppBarLayout extends LinearLayout implements CoordinatorLayout.AttachedBehavior {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(WeatherAppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int curOffset;

    public WeatherAppBarLayout(Context context) {
        this(context, null);
    }

    public WeatherAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return new Behavior();
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    /** The current offset: 0 expanded, -getTotalScrollRange() collapsed. */
    public int getCurOffset() {
        return curOffset;
    }

    /**
     * How far the header scrolls: all of it when content (the news feed) shows below it, else
     * only the part that does not fit on the screen.
     */
    public int getTotalScrollRange() {
        if (!(getParent() instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != this && child.getVisibility() == VISIBLE) {
                return getHeight();
            }
        }
        return Math.max(0, getHeight() - parent.getHeight());
    }

    /** Whether the header can scroll at all. */
    public boolean isScrollEnabled() {
        return getTotalScrollRange() > 0;
    }

    void dispatchOffsetChanged(int offset) {
        curOffset = offset;
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, offset);
        }
    }
}
