package com.selvirel.video.weather.appbar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A behavior that moves its view up or down by an offset from where the CoordinatorLayout lays
 * it out; the offset survives later layouts.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private View view;
    private int layoutTop;
    private int offset;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        ViewCompat.offsetTopAndBottom(child, offset);
        return true;
    }

    /** Moves the view to this offset from its laid-out top; true when it changed. */
    public boolean setTopAndBottomOffset(int offset) {
        if (this.offset == offset) {
            return false;
        }
        this.offset = offset;
        if (view != null) {
            ViewCompat.offsetTopAndBottom(view, offset - (view.getTop() - layoutTop));
        }
        return true;
    }

    public int getTopAndBottomOffset() {
        return offset;
    }
}
