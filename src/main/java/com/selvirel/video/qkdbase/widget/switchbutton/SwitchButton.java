package com.selvirel.video.qkdbase.widget.switchbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (grey off, green on) with a white thumb that slides to the
 * new side when tapped or set. The "without callback" setters change the state without telling
 * the checked-change listener, for showing a saved state.
 */
public class SwitchButton extends CompoundButton {

    private static final long SLIDE_MS = 200;
    private static final int TRACK_OFF = 0xFFE5E5E5;
    private static final int TRACK_ON = 0xFF4CD964;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    /** 0 with the thumb on the off (left) side, 1 on the on side. */
    private float thumbPosition;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The framework's constructor may set the state before this class's fields exist.
        if (changed && paint != null) {
            slideTo(checked ? 1f : 0f);
        }
    }

    /** Sets the state with the thumb sliding, without calling the listener. */
    public void setCheckedWithoutCallback(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state with the thumb jumping there at once, without calling the listener. */
    public void setCheckedImmediatelyWithoutCallback(boolean checked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(listener);
        if (animator != null) {
            animator.cancel();
        }
        thumbPosition = checked ? 1f : 0f;
        invalidate();
    }

    private void slideTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(thumbPosition, target);
        animator.setDuration(SLIDE_MS);
        animator.addUpdateListener(a -> {
            thumbPosition = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize(Math.round(44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(26 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        track.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = track.height() / 2f;
        paint.setColor((int) argb.evaluate(thumbPosition, TRACK_OFF, TRACK_ON));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = Math.max(1f, radius / 8f);
        float thumbRadius = radius - inset;
        float cx = track.left + radius + (track.width() - 2 * radius) * thumbPosition;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
