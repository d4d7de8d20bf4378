/*
 * Lays out one content view between a header above it and an optional footer below it, and shows
 * pull-to-refresh and pull-up-to-load by moving all three together by a single offset. Touches
 * pass through onInterceptTouchEvent and startDragIfPulled, which claim a vertical pull only while
 * the state is None and the content under the finger cannot scroll that way. onTouchEvent then
 * turns finger moves into offset at half rate and sets the pulling or release state. On lift,
 * release() starts a refresh or load, or slides back. No drag, autoRefresh or scroll-to-end load
 * starts until finishRefresh or finishLoadMore returns the state to None.
 */
package com.selvirel.util.widget.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.util.widget.smartrefreshlayout.api.RefreshFooter;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.constant.RefreshState;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh and pull-up-to-load around one content view, its only child in the layout
 * file. Pulling down while nothing under the finger can scroll up (no list scrolled down, no app
 * bar collapsed) drags the content down over a text header; let go past the header's height and
 * the refresh listener runs until {@link #finishRefresh()}. Pulling up at the bottom works the
 * same way with the footer, when load-more is on (a footer is set); a RecyclerView content also
 * starts loading by itself when scrolled to its end.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Content moves half as far as the finger: a 100-pixel pull moves the offset by 50, so
     * ReleaseToRefresh needs a pull of twice the header's height.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Every slide by animateTo takes this long, whatever the distance.
     */
    private static final int ANIMATION_MS = 250;

    /**
     * A pull must go further than this vertically before a drag is claimed, so taps and small
     * jitters still reach the content.
     */
    private final int touchSlop;
    /**
     * 60dp in pixels, fixed at construction. It is the header's exact height, the distance a pull
     * must pass, and the offset a refresh rests at.
     */
    private final int headerHeight;
    private final TextView header;
    /**
     * Null until setRefreshFooter is called; while it is null, footerHeight() is 0.
     */
    private RefreshFooter footer;
    /**
     * Filled lazily by getContent() and kept from then on.
     */
    private View content;

    private boolean enableRefresh = true;
    /**
     * Off until a footer is set; setEnableLoadMore can change it either way afterwards.
     */
    private boolean enableLoadMore;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;

    /**
     * Shared by the touch handling, the RecyclerView scroll listener and autoRefresh. Each of them
     * starts a drag, refresh or load only when this is None.
     */
    private RefreshState state = RefreshState.None;
    /** How far the content is moved: down (header showing) when positive, up when negative. */
    private float offset;
    /**
     * The running slide. It is cancelled when a new slide or a drag starts, so two movers don't
     * fight over offset.
     */
    private ValueAnimator animator;

    /**
     * Where the current touch went down, in this layout's coordinates; canScroll looks for a
     * scrollable view at this point.
     */
    private float downX;
    private float downY;
    /**
     * The Y of the previous move once a drag has started; each move adds only the difference since
     * then.
     */
    private float lastY;
    /** 1 while the user pulls down, -1 while pulling up, else 0. */
    private int dragDirection;

    private final RecyclerView.OnScrollListener loadAtEnd = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads when the list moved down and can't go further, but only with load-more on,
            // nothing in progress and no finger drag running.
            if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadMore
                    && state == RefreshState.None && dragDirection == 0) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // For example, with a display density of 3 this is 180 pixels.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(Color.GRAY);
        // The header is added before the inflated children, and getContent skips it by identity,
        // not by index.
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        showHeaderText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout file's children exist by now, so the content can be found. Only a
        // RecyclerView content gets scroll-to-end loading.
        if (getContent() instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(loadAtEnd);
        }
    }

    /** The one child that is neither header nor footer. */
    private View getContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The first child that is neither the header nor the footer view becomes the
                // content; any later children are ignored. Before any such child exists, this
                // returns null and searches again on the next call.
                if (child != header && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    // ---- RefreshLayout ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // One object serves as both listeners and replaces any refresh listener set before.
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void setRefreshFooter(RefreshFooter newFooter) {
        // The content is found and cached before the footer view is added, so the footer can't be
        // taken for the content.
        getContent();
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        addView(newFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Brings the new footer's text in line with the current state at once.
        newFooter.onStateChanged(state);
        enableLoadMore = true;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void autoRefresh() {
        // Ignored while a finger drag is running or while any refresh or load is in progress.
        if (enableRefresh && state == RefreshState.None && dragDirection == 0) {
            startRefresh();
        }
    }

    // ---- refresh and load ----

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        // The header rests fully shown. The listener runs after the state is set, so a
        // finishRefresh called from inside onRefresh takes effect.
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        // With no footer, or one not yet measured, the target is 0 and nothing moves.
        animateTo(-footerHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private int footerHeight() {
        // Reads the last measured height, so it is 0 until the footer has been measured.
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private void setState(RefreshState newState) {
        // Repeats are dropped. onTouchEvent sets a state on every move, so the header and footer
        // hear only of real changes.
        if (state == newState) {
            return;
        }
        state = newState;
        showHeaderText();
        if (footer != null) {
            footer.onStateChanged(newState);
        }
    }

    private void showHeaderText() {
        // The header has its own text for ReleaseToRefresh and for Refreshing. Every other state,
        // including the load states, shows one shared text.
        switch (state) {
            case ReleaseToRefresh:
                header.setText("释放立即刷新");
                break;
            case Refreshing:
                header.setText("正在刷新...");
                break;
            default:
                header.setText("下拉可以刷新");
                break;
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Already at the target: no animator is made, and the cancel above has already stopped any
        // earlier slide.
        if (offset == target) {
            return;
        }
        // Starts from the current offset, so a slide cut off midway carries on from where it was.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        // All three views move only by translation, so their laid-out positions stay and no
        // relayout is needed for each frame.
        header.setTranslationY(offset);
        if (getContent() != null) {
            content.setTranslationY(offset);
        }
        if (footer != null) {
            footer.getView().setTranslationY(offset);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start of every gesture but never takes the down itself, so the
                // children get the whole gesture until a pull is claimed.
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: follow the gesture here.
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                // Returning true keeps the following moves coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until a pull is claimed, moves are consumed without moving anything.
                if (dragDirection == 0 && !startDragIfPulled(ev)) {
                    return true;
                }
                // Example: with offset 40 and the finger 30 pixels lower than lastY, next = 40 +
                // 30 × 0.5 = 55.
                float next = offset + (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                if (dragDirection > 0) {
                    // A downward drag is held at 0 or more, so pushing back past the start doesn't
                    // show the footer. The state flips to ReleaseToRefresh at headerHeight and
                    // back when pushed under it.
                    moveTo(Math.max(0, next));
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    moveTo(Math.min(0, next));
                    // With an unmeasured footer, footerHeight() is 0, so every upward pull reads
                    // as ReleaseToLoad.
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a drag leads to release; other gestures end with
                // nothing changed.
                if (dragDirection != 0) {
                    dragDirection = 0;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag on a vertical pull that the content cannot take itself. */
    private boolean startDragIfPulled(MotionEvent ev) {
        // Once a drag is running, every later move of the gesture belongs to it.
        if (dragDirection != 0) {
            return true;
        }
        if (state != RefreshState.None) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The pull must be longer than touchSlop and at least as vertical as it is horizontal.
        // Example: dx 30 and dy 20 is left to the children.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        // Down means refresh and up means load. Each needs its feature on and the content at the
        // down point unable to scroll that way; otherwise the children keep the gesture.
        if (dy > 0 && enableRefresh && !canScroll(getContent(), downX, downY, -1)) {
            dragDirection = 1;
        } else if (dy < 0 && enableLoadMore && !canScroll(getContent(), downX, downY, 1)) {
            dragDirection = -1;
        } else {
            return false;
        }
        // Movement is counted from here, so the slop already covered does not make the offset
        // jump.
        lastY = ev.getY();
        // A slide still running from an earlier release is stopped so the finger alone drives the
        // offset.
        if (animator != null) {
            animator.cancel();
        }
        return true;
    }

    private void release() {
        // When pulled far enough, a refresh or load starts from the current offset and slides to
        // its resting place; any other state slides back to 0 and resets to None.
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    /**
     * Whether something under the point (in the view's coordinates) can still scroll in that
     * direction (-1 up, 1 down): a view that says so, or, upward, a child pushed above its
     * parent's top (a collapsed app bar).
     */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        // Children are checked from last to first, so the one drawn on top is tried first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE
                    || (group instanceof SmartRefreshLayout && child != ((SmartRefreshLayout) group).getContent())) {
                continue;
            }
            // A child whose top sits above its parent's top, as a collapsed app bar does, counts
            // as able to scroll up.
            if (direction < 0 && child.getTop() + child.getTranslationY() < 0) {
                return true;
            }
            // Maps the point into the child's coordinates, allowing for scrolling and translation.
            // Example: x 100, scrollX 0, child left 20 and translationX 10 give childX 70.
            float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
            float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
            if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                    && canScroll(child, childX, childY, direction)) {
                return true;
            }
        }
        return false;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getContent();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (child != null) {
            // Only the content and its margins set the size this layout asks for; the header and
            // footer add nothing.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // The header and footer take the full inner width; the header is held to headerHeight and
        // the footer picks its own height.
        int innerWidth = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(innerWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        if (footer != null) {
            footer.getView().measure(innerWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        View child = getContent();
        if (child != null) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childTop = top + lp.topMargin;
            child.layout(left + lp.leftMargin, childTop,
                    left + lp.leftMargin + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            contentBottom = child.getBottom() + lp.bottomMargin;
        }
        // The header sits just above the top padding and is out of view until the offset brings it
        // down.
        header.layout(left, top - headerHeight, left + header.getMeasuredWidth(), top);
        if (footer != null) {
            View footerView = footer.getView();
            // The footer sits under the content's bottom margin, past the bottom edge whenever the
            // content fills the layout.
            footerView.layout(left, contentBottom, left + footerView.getMeasuredWidth(),
                    contentBottom + footerView.getMeasuredHeight());
        }
        // Reapplies the current offset to all three views, including a footer added since the last
        // move.
        moveTo(offset);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running slide jumps to where it was going.
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast the content's params to MarginLayoutParams, so params of
        // other kinds are converted first.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params fills the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
