/*
 * Moves a bubble container inside a CoordinatorLayout so it slides up with the weather home
 * header, and turns taps on its visible bubble children into clicks. Header offsets and background
 * size arrive from WeatherAppBarScrollObservable, which the behavior joins when attached to layout
 * params and leaves when detached. onLayoutChild stores the child as a weak IBubbleView reference,
 * and both the scroll callback and hit testing read it. ACTION_DOWN picks the bubble under the
 * finger, a move past touch slop or a cancel drops it, and ACTION_UP clicks it only when the
 * release point lies in the visible band below the top bar.
 */
package com.selvirel.video.weather.widget.bubble;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.util.ChangeSizeManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.weather.appbar.ViewOffsetBehavior;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeatherBubbleBehavior extends ViewOffsetBehavior<View> implements WeatherAppBarScrollObservable.HeaderScrollObserver {

    public static final String TAG = WeatherBubbleBehavior.class.getSimpleName();

    /**
     * Held weakly so this reference does not keep the child reachable; every use checks get() for
     * null.
     */
    private WeakReference<IBubbleView> mBubbleRef;
    /**
     * Set on ACTION_DOWN and cleared on up, cancel or a move past touch slop, so only a gesture
     * that stays within slop clicks.
     */
    private View mClickBubbleView;
    /**
     * -1 means not yet read; it is loaded from ViewConfiguration on the first intercepted bubble
     * event.
     */
    private int mTouchSlop = -1;
    private int mDownX;
    private int mDownY;
    /**
     * -1 means not computed. For example, a 60 px status bar plus 44 dp at density 3 (132 px)
     * gives 192.
     */
    private int mMarginTop = -1; // status bar height + fixed top offset, computed lazily
    /**
     * Background height, taken from the width argument of onHeaderBgScrollProgress.
     */
    private int mBgHeight;
    /**
     * Header scroll distance as a positive number; it shortens the bottom of the clickable band.
     */
    private int mCurHeaderOffset;

    public WeatherBubbleBehavior() {
        super();
    }

    public WeatherBubbleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The child is cast to IBubbleView, so this behavior must sit on a view that implements
        // it, or the cast throws.
        if (mBubbleRef == null || mBubbleRef.get() == null) {
            mBubbleRef = new WeakReference<>((IBubbleView) child);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
        // The check avoids a second registration if params are attached again.
        if (!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        // Once cleared, the next onLayoutChild sees get() as null and stores the child again.
        if (mBubbleRef != null && mBubbleRef.get() != null) {
            mBubbleRef.clear();
        }
        if (WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (!(child instanceof IBubbleView)) {
            return super.onInterceptTouchEvent(parent, child, ev);
        }
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        boolean isClick = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to the parent, which is what isPointInChildBounds
                // expects.
                int x = (int) ev.getX(0);
                int y = (int) ev.getY(0);
                mClickBubbleView = getClickBubbleView(parent, x, y);
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Raw screen Y is used because mMarginTop counts from the top of the screen,
                // status bar included.
                if (mClickBubbleView != null && !isBehind((int) ev.getRawY())) {
                    mClickBubbleView.performClick();
                    isClick = true;
                }
                mClickBubbleView = null;
                // Returning true intercepts the tap so it is not also delivered to views below;
                // onTouchEvent then consumes the rest.
                if (isClick) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis moving past slop from the down point turns the gesture into a drag,
                // so no click follows.
                if (Math.abs((int) (ev.getX() - mDownX)) > mTouchSlop || Math.abs((int) (ev.getY() - mDownY)) > mTouchSlop) {
                    mClickBubbleView = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mClickBubbleView = null;
                break;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * True when rawY falls outside the band from mMarginTop to mMarginTop + mBgHeight -
     * mCurHeaderOffset. With 192, 600 and 200 the band is 192 to 592, so a release at 650 is
     * behind and gives no click.
     */
    private boolean isBehind(int rawY) {
        if (mMarginTop < 0) {
            int height = StatusBarUtil.getStatusBarHeight();
            // Falls back to 20 dp when the status bar height is not available.
            if (height <= 0) {
                height = ScreenUtil.dp2px(20.0F);
            }
            // The top bar is 54 dp in large text mode and 44 dp otherwise.
            mMarginTop = height + (ChangeSizeManager.getInstance().isLargeTextMode() ? ScreenUtil.dp2px(54.0F) : ScreenUtil.dp2px(44.0F));
        }
        return rawY < mMarginTop || rawY > (mMarginTop + mBgHeight - mCurHeaderOffset);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return true;
    }

    /**
     * Returns the first visible bubble, in getChildren() order, whose bounds contain the point;
     * null when there is no bubble view, no children or no hit.
     */
    private View getClickBubbleView(CoordinatorLayout parent, int x, int y) {
        if (mBubbleRef == null || mBubbleRef.get() == null) {
            return null;
        }
        List<View> children = mBubbleRef.get().getChildren();
        if (children == null || children.isEmpty()) {
            return null;
        }
        for (View child : children) {
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (parent.isPointInChildBounds(child, x, y)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onHeaderScrollOffset(WeatherAppBarScrollObservable.WrapperView wrapperView, float width, float height) {
        // Only scrolls from the weather home header move the bubbles.
        if (wrapperView == null || wrapperView.getSource() != WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME) {
            return;
        }
        if (mBubbleRef != null && mBubbleRef.get() != null) {
            IBubbleView view = mBubbleRef.get();
            // The bubble follows the header upward until it is fully hidden and never moves down.
            // With a measured height of 150, a height of -80 gives -80 and -300 gives -150.
            int offset = (int) MathUtils.clamp(height, -view.getMeasureHeight(), 0.0F);
            setTopAndBottomOffset(offset);
            // Bubble status is refreshed only when the header is back at rest.
            if (height == 0) {
                view.updateBubbleStatus();
            }
        }
        // Updated even without a bubble view, so the click band stays current; for example, a
        // height of -80 stores 80.
        mCurHeaderOffset = -(int) height;
    }

    @Override
    public void onHeaderBgScrollProgress(WeatherAppBarScrollObservable.WrapperView wrapperView, float width, float progress) {
        // Only the width is kept and the progress is ignored.
        mBgHeight = (int) width;
    }
}
