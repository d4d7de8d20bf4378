package com.selvirel.video.qkdbase.widget.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of page dots of which only a fixed number is meant to be seen at once (the row sits in a
 * narrower scroll view that keeps the current dot in the middle). The current dot is largest and
 * in the selected colour; dots shrink towards the minimum radius with their distance from it, so
 * the row fades out towards both sides.
 *
 * <p>Every dot has a slot of {@code 2 * maxRadius + circleSpacing}; the visible strip is
 * {@link #getMaxShowWidth()} wide, and with {@link #getIndicatorPadding()} on both sides of the
 * row, scrolling the strip to {@link #getCurrentSelectScrollX()} centres the current dot.
 */
public class FixedNumberScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private int minRadius;
    private int maxRadius;
    private int circleSpacing;
    private int totalCount;
    private int visibleCount;
    private int normalCircleColor = 0xFF7F7F7F;
    private int selectedCircleColor = 0xFFD8D8D8;
    private int selectedIndex;
    /** The current page with the swipe's fraction towards the next one. */
    private float position;

    public FixedNumberScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = Math.round(2 * density);
        maxRadius = Math.round(4 * density);
        circleSpacing = Math.round(10 * density);
    }

    public void setMinRadius(int radius) {
        minRadius = radius;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
    }

    /** {@code total} dots, of which {@code visible} fit in the strip. */
    public void setCircleCount(int total, int visible) {
        totalCount = total;
        visibleCount = visible;
        requestLayout();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
    }

    private int slotWidth() {
        return 2 * maxRadius + circleSpacing;
    }

    /** The width of the strip showing the visible dots. */
    public int getMaxShowWidth() {
        return visibleCount * slotWidth();
    }

    /** Padding for each side of the row so that its first and last dots can be centred too. */
    public int getIndicatorPadding() {
        return (getMaxShowWidth() - slotWidth()) / 2;
    }

    /** The strip's scroll position that centres the current dot. */
    public int getCurrentSelectScrollX() {
        return selectedIndex * slotWidth();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        this.position = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(totalCount * slotWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * maxRadius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Dots this many slots or more from the current one have the minimum radius.
        float fadeSlots = Math.max(1, visibleCount / 2);
        for (int i = 0; i < totalCount; i++) {
            float distance = Math.abs(i - position);
            float shrink = Math.min(distance, fadeSlots) / fadeSlots;
            float radius = maxRadius - (maxRadius - minRadius) * shrink;
            paint.setColor((int) argb.evaluate(Math.min(distance, 1f), selectedCircleColor, normalCircleColor));
            canvas.drawCircle(getPaddingLeft() + i * slotWidth() + slotWidth() / 2f, y, radius, paint);
        }
    }
}
