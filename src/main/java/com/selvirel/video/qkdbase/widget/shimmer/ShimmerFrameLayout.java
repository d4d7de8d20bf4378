package com.selvirel.video.qkdbase.widget.shimmer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sweeps a band of light across its children, left to right, over and over
 * while the shimmer runs. The light falls only on what the children draw.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final long SWEEP_MS = 1200;
    private static final int LIGHT = 0x99FFFFFF;

    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Animator.AnimatorListener shimmerListener;
    private boolean shown = true;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        animator.setDuration(SWEEP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(a -> invalidate());
    }

    /** Told when each sweep starts and repeats (and when the shimmer stops). */
    public void setShimmerListener(Animator.AnimatorListener listener) {
        if (shimmerListener != null) {
            animator.removeListener(shimmerListener);
        }
        shimmerListener = listener;
        if (listener != null) {
            animator.addListener(listener);
        }
    }

    public void startShimmer() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopShimmer() {
        animator.cancel();
        invalidate();
    }

    /** Lets the light show again, starting the sweep when asked to. */
    public void showShimmer(boolean startShimmer) {
        shown = true;
        if (startShimmer) {
            startShimmer();
        }
        invalidate();
    }

    /** Stops the sweep and hides the light until {@link #showShimmer(boolean)}. */
    public void hideShimmer() {
        shown = false;
        stopShimmer();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!shown || !animator.isRunning() || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        // The band is as wide as the view and travels from fully left of it to fully right.
        float left = -width + 2f * width * (float) animator.getAnimatedValue();
        lightPaint.setShader(new LinearGradient(left, 0, left + width, height,
                new int[]{0x00FFFFFF, LIGHT, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, lightPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator.isPaused()) {
            animator.resume();
        }
    }

    /** A shimmer running when the view leaves the window goes on when it comes back. */
    @Override
    protected void onDetachedFromWindow() {
        animator.pause();
        super.onDetachedFromWindow();
    }
}
