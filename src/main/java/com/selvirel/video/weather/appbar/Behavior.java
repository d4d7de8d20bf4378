/*
 * Every change of the header's offset goes through setOffset, which moves the view through
 * ViewOffsetBehavior and tells both the dependent content (ContentBehavior, which keeps its top at
 * the header's bottom) and the header's offset listeners. Animations, flings, nested scrolls and
 * drags are separate sources of offsets. stopMotion cancels any running animation or fling
 * whenever a new nested scroll, drag or animation starts, so only one source moves the header at a
 * time. Touches follow the order: onInterceptTouchEvent decides to drag, onTouchEvent moves the
 * header, and the finger's lift hands over to fling.
 */
package com.selvirel.video.weather.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.List;

/**
 * Scrolls a {@link WeatherAppBarLayout} between expanded (offset 0) and collapsed (offset
 * -totalScrollRange): with the content below it (nested scrolling: scrolling the content up
 * first collapses the header, scrolling down at the content's top expands it), by dragging and
 * flinging the header itself (unless the DragCallback refuses), and in code (expand, collapse).
 */
public class Behavior extends ViewOffsetBehavior<WeatherAppBarLayout> {

    /** Whether the header may be dragged by touching it now. */
    public interface DragCallback {
        boolean canDrag(@NonNull WeatherAppBarLayout appBarLayout);
    }

    private static final int ANIMATION_MS = 250;

    private DragCallback dragCallback;
    private ValueAnimator animator;
    private OverScroller scroller;
    private Runnable flingRunnable;
    private VelocityTracker velocityTracker;
    /**
     * Stays -1 until the first intercepted event, when it is read from ViewConfiguration.
     */
    private int touchSlop = -1;
    private boolean tracking;
    private boolean dragging;
    private int downX;
    private int downY;
    /**
     * The y last applied during a drag. Each MOVE scrolls by the difference from it.
     */
    private int lastY;
    /**
     * The scroll range at the previous layout, used to tell whether the header was fully collapsed
     * then.
     */
    private int lastRange;

    public Behavior() {
    }

    public Behavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragCallback(@Nullable DragCallback callback) {
        dragCallback = callback;
    }

    public boolean isExpanded(WeatherAppBarLayout child) {
        // Decided by the offset alone: any nonzero offset, even a pixel, counts as not expanded.
        return getTopAndBottomOffset() == 0;
    }

    public void expand(CoordinatorLayout parent, WeatherAppBarLayout child) {
        animateOffset(parent, child, 0);
    }

    public void collapse(CoordinatorLayout parent, WeatherAppBarLayout child) {
        animateOffset(parent, child, -child.getTotalScrollRange());
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, WeatherAppBarLayout child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // the header is as tall as its content, however tall the screen
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightUsed);
        // Returning true tells the CoordinatorLayout the child is measured, so it skips its own
        // measure with the normal height spec.
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, WeatherAppBarLayout child, int layoutDirection) {
        super.onLayoutChild(parent, child, layoutDirection);
        int range = child.getTotalScrollRange();
        int offset = getTopAndBottomOffset();
        // a collapsed header stays collapsed when its content grows or shrinks (a card or ad loads)
        boolean collapsed = lastRange > 0 && offset == -lastRange;
        // Example: lastRange 300 and offset -300, then the content grows to range 400, so the
        // offset becomes -400. Otherwise the offset is clamped, so -350 with a new range of 200
        // becomes -200.
        setTopAndBottomOffset(collapsed ? -range : Math.max(-range, Math.min(0, offset)));
        lastRange = range;
        // Sent on every layout, so listeners hear the offset even when setTopAndBottomOffset found
        // it unchanged.
        child.dispatchOffsetChanged(getTopAndBottomOffset());
        return true;
    }

    private void setOffset(CoordinatorLayout parent, WeatherAppBarLayout child, int offset) {
        // Dependents and listeners are told only when the offset really changed.
        if (setTopAndBottomOffset(offset)) {
            parent.dispatchDependentViewsChanged(child);
            child.dispatchOffsetChanged(offset);
        }
    }

    /** Moves the header by dy (positive: up), as far as its range allows; returns how far it moved. */
    private int scroll(CoordinatorLayout parent, WeatherAppBarLayout child, int dy) {
        int current = getTopAndBottomOffset();
        // Example: range 300, current -250, dy 100 gives -350, clamped to -300. The method returns
        // 50, the pixels actually moved.
        int next = Math.max(-child.getTotalScrollRange(), Math.min(0, current - dy));
        setOffset(parent, child, next);
        return current - next;
    }

    private void animateOffset(CoordinatorLayout parent, WeatherAppBarLayout child, int offset) {
        // Starts from wherever a cancelled animation or fling left the header.
        stopMotion(parent);
        animator = ValueAnimator.ofInt(getTopAndBottomOffset(), offset);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> setOffset(parent, child, (int) animation.getAnimatedValue()));
        animator.start();
    }

    private void stopMotion(CoordinatorLayout parent) {
        if (animator != null) {
            animator.cancel();
        }
        if (flingRunnable != null) {
            parent.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    // ---- scrolling with the content below ----

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull WeatherAppBarLayout child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts only vertical nested scrolls of a header that has a range. Accepting one stops
        // any animation or fling so the content's scroll drives the header.
        boolean vertical = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && child.isScrollEnabled();
        if (vertical) {
            stopMotion(parent);
        }
        return vertical;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull WeatherAppBarLayout child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0) {
            // Only upward scrolls are taken before the content: the header collapses first, and
            // consumed[1] reports its share so the content scrolls just the rest.
            consumed[1] = scroll(parent, child, dy);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull WeatherAppBarLayout child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // A downward scroll the content could not use (it is at its top) expands the header.
        if (dyUnconsumed < 0) {
            scroll(parent, child, dyUnconsumed);
        }
    }

    // ---- dragging the header ----

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, WeatherAppBarLayout child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // A drag may start only on the header itself, with a scroll range, and with the
                // callback's consent.
                tracking = parent.isPointInChildBounds(child, x, y) && child.isScrollEnabled()
                        && (dragCallback == null || dragCallback.canDrag(child));
                if (tracking) {
                    stopMotion(parent);
                    downX = x;
                    downY = y;
                    lastY = y;
                    trackVelocity(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with slop 8, moving dx 5 and dy 12 qualifies as a drag, while dx 15 and
                // dy 12 does not, since the vertical distance must beat both.
                if (tracking && !dragging && Math.abs(y - downY) > Math.max(touchSlop, Math.abs(x - downX))) {
                    int offset = getTopAndBottomOffset();
                    // up while not collapsed, or down while not expanded
                    dragging = y < downY ? offset > -child.getTotalScrollRange() : offset < 0;
                    // Reset here so the first drag step does not jump by the slop distance.
                    lastY = y;
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        // True takes the following events away from the header's children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, WeatherAppBarLayout child, MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int y = (int) ev.getY();
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // lastY - y is positive when the finger moves up, which moves the header up.
                scroll(parent, child, lastY - y);
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // 1000 gives pixels per second, the unit OverScroller.fling expects.
                velocityTracker.computeCurrentVelocity(1000);
                fling(parent, child, (int) velocityTracker.getYVelocity());
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tracking = false;
                // The tracker is returned to its pool. trackVelocity obtains a new one on the next
                // gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void fling(CoordinatorLayout parent, WeatherAppBarLayout child, int velocityY) {
        if (scroller == null) {
            scroller = new OverScroller(parent.getContext());
        }
        // The bounds keep the fling between collapsed (-range) and expanded (0).
        scroller.fling(0, getTopAndBottomOffset(), 0, velocityY, 0, 0, -child.getTotalScrollRange(), 0);
        flingRunnable = new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    setOffset(parent, child, scroller.getCurrY());
                    // Reposts itself each frame until the scroller reports it has finished.
                    ViewCompat.postOnAnimation(parent, this);
                }
            }
        };
        ViewCompat.postOnAnimation(parent, flingRunnable);
    }

    /**
     * For the content below a header (the news feed): it stays right under the header, so it
     * fills the page once the header is collapsed.
     */
    public static class ContentBehavior extends CoordinatorLayout.Behavior<View> {

        public ContentBehavior() {
        }

        public ContentBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return dependency instanceof WeatherAppBarLayout;
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            parent.onLayoutChild(child, layoutDirection);
            followHeader(parent, child);
            return true;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            return followHeader(parent, child);
        }

        private boolean followHeader(CoordinatorLayout parent, View child) {
            List<View> headers = parent.getDependencies(child);
            // With no header among the dependencies, the child keeps its laid-out place.
            if (headers.isEmpty()) {
                return false;
            }
            // Example: header bottom 120 and child top 400 give dy -280, moving the content up
            // under the header.
            int dy = headers.get(0).getBottom() - child.getTop();
            ViewCompat.offsetTopAndBottom(child, dy);
            // True tells the CoordinatorLayout the child moved.
            return dy != 0;
        }
    }
}
