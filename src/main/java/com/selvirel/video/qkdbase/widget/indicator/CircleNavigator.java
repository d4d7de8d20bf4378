package com.selvirel.video.qkdbase.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One dot per page in a centred row, in the default colour; a dot in the indicator colour sits on
 * the current page and slides along while the user swipes.
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int spacing;
    private int circleCount;
    private int defaultPaintColor = 0x80FFFFFF;
    private int indicatorPaintColor = 0xFFFFFFFF;
    /** The page the indicator dot is on, with the swipe's fraction towards the next one. */
    private float indicatorPosition;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = Math.round(3 * density);
        spacing = Math.round(6 * density);
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    /** The colour of the dots of pages not shown. */
    public CircleNavigator setDefaultPaintColor(int color) {
        defaultPaintColor = color;
        return this;
    }

    /** The colour of the current page's dot. */
    public CircleNavigator setIndicatorPaintColor(int color) {
        indicatorPaintColor = color;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        indicatorPosition = position;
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

    private int rowWidth() {
        return circleCount <= 0 ? 0 : circleCount * 2 * radius + (circleCount - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(rowWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        float firstX = (getWidth() - rowWidth()) / 2f + radius;
        float y = getHeight() / 2f;
        paint.setColor(defaultPaintColor);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(firstX + i * (2 * radius + spacing), y, radius, paint);
        }
        float position = Math.max(0, Math.min(circleCount - 1, indicatorPosition));
        paint.setColor(indicatorPaintColor);
        canvas.drawCircle(firstX + position * (2 * radius + spacing), y, radius, paint);
    }
}
