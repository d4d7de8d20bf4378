/*
 * Draws eight translucent white circles that scroll up across the view during a two-second linear
 * run, and reports percent progress and the finish to a RemoveJunkListener. startRemoveAnim waits
 * for a global layout so the view's size is known, then rebuilds the bubbles and starts a
 * ValueAnimator whose value is the upward shift applied to every bubble. Each animator update
 * moves the bubbles, reports progress and invalidates, and onDraw then paints the positions that
 * update left behind. The listener field is cleared after the finish and on detach, so a run
 * reports its finish at most once.
 */
package com.selvirel.video.weather.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.selvirel.util.ScreenUtil;
import com.selvirel.util.anim.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RemoveJunkBubbleView extends View
{
    public static final int ANIMATION_DURATION = 2000;
    public static final int BUBBLE_COUNT = 8;

    /**
     * Radii are pixels converted from dp, and MAX_BUBBLE_RADIUS also sets the margin above and
     * below the view that the bubbles scroll through.
     */
    public static final int MIN_BUBBLE_RADIUS = ScreenUtil.dp2px(20);
    public static final int MAX_BUBBLE_RADIUS = ScreenUtil.dp2px(30);

    private RemoveJunkListener mListener;

    /**
     * Holds one circle's look and its starting offset. centerY is recomputed from oriCenterY on
     * every animation frame, so oriCenterY never changes after construction.
     */
    private static class Bubble
    {
        int alpha = 100;
        int radius = 100;
        int oriCenterY = 0;
        float speed = 1.0f;
        int centerX = 0;
        int centerY = 0;

        boolean hide = false;

        /**
         * Draws random values for one bubble: alpha from 38 to 63 out of 255, a radius from
         * MIN_BUBBLE_RADIUS up to just below MAX_BUBBLE_RADIUS, x anywhere in [0, width), and a
         * starting y from 2*MAX_BUBBLE_RADIUS to height plus that.
         */
        public Bubble(int width, int height)
        {
            alpha = (int) (new Random().nextFloat() * 26) + 38;
            radius = MIN_BUBBLE_RADIUS + (int) (new Random().nextFloat() * (MAX_BUBBLE_RADIUS - MIN_BUBBLE_RADIUS));
            oriCenterY = (int) (new Random().nextFloat() * height + MAX_BUBBLE_RADIUS * 2);
            speed = 1;
            centerX = (int) (new Random().nextFloat() * width);
        }
    }

    private List<Bubble> bubbles = new ArrayList<>();

    private Paint bubblePaint;
    private ValueAnimator animator;

    public RemoveJunkBubbleView(Context context)
    {
        super(context);
        init();
    }

    public RemoveJunkBubbleView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RemoveJunkBubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        bubblePaint = new Paint();
        bubblePaint.setColor(Color.WHITE);
    }

    /**
     * The listener is cleared before cancel because cancel makes the animator call onAnimationEnd,
     * which then finds no listener and reports no finish for a detached view.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mListener = null;
        if (animator != null)
        {
            animator.cancel();
        }
    }

    /**
     * Nothing starts until the next global layout pass, and the call does nothing if the tree
     * observer is no longer alive.
     */
    public void startRemoveAnim(RemoveJunkListener listener)
    {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive())
        {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    final int height = getHeight();
                    // While the height is still 0, this listener stays registered, so the next
                    // layout pass runs this setup again with the new size.
                    if (height != 0)
                    {
                        viewTreeObserver.removeOnGlobalLayoutListener(this);
                    }

                    mListener = listener;
                    bubbles.clear();
                    if (animator != null)
                    {
                        // The old run's end listener goes first, so this cancel reports no
                        // finish for the run that starts now.
                        animator.removeAllListeners();
                        animator.cancel();
                    }

                    final int width = getWidth();

                    for (int i = 0; i < BUBBLE_COUNT; i++)
                    {
                        Bubble bubble = new Bubble(width, height);
                        bubbles.add(bubble);
                    }

                    // The value is how far the bubbles have moved up, from -MAX_BUBBLE_RADIUS to
                    // height+MAX_BUBBLE_RADIUS. Over one run each bubble therefore travels
                    // height+2*MAX_BUBBLE_RADIUS pixels, which is exactly one full wrap cycle.
                    animator = ValueAnimator.ofInt(-MAX_BUBBLE_RADIUS, MAX_BUBBLE_RADIUS + height);
                    animator.setDuration(ANIMATION_DURATION);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(animation -> {
                        int distance = (int) animation.getAnimatedValue();
                        for (Bubble bubble : bubbles)
                        {
                            if (bubble.hide)
                            {
                                continue;
                            }

                            int lastY = bubble.centerY;
                            bubble.centerY = bubble.oriCenterY - distance;
                            // A bubble that has gone fully above the top reappears one cycle
                            // lower, below the bottom. For example, with height 1000, a radius
                            // limit of 90, oriCenterY 300 and distance 400, y is -100, which is at
                            // or above -90, so it becomes -100+1180 = 1080.
                            if (bubble.centerY <= -MAX_BUBBLE_RADIUS)
                            {
                                bubble.centerY = bubble.centerY + MAX_BUBBLE_RADIUS * 2 + height;
                            }
                        }

                        if (mListener != null)
                        {
                            // Maps the animated value onto 0..100. With height 1000 and a radius
                            // limit of 90, the divisor is 1180, so distance -90 gives 0, distance
                            // 500 gives 590*100/1180 = 50, and distance 1090 gives 100.
                            mListener.onRemoveProgress((distance + MAX_BUBBLE_RADIUS) * 100 / (MAX_BUBBLE_RADIUS * 2 + height));
                        }

                        invalidate();
                    });

                    // Fires on natural completion and also after a cancel, which is why every
                    // cancel elsewhere first drops this listener or the listener field.
                    animator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            if (mListener != null)
                            {
                                mListener.onRemoveFinished();
                                mListener = null;
                            }
                        }
                    });
                    animator.start();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Before the first run the list is empty, so nothing is drawn.
        if (bubblePaint == null || bubbles == null || bubbles.size() == 0)
        {
            return;
        }

        for (Bubble bubble : bubbles)
        {
            if (bubble.hide)
            {
                continue;
            }

            // One Paint is shared by all bubbles, so its alpha is set again before each circle.
            bubblePaint.setAlpha(bubble.alpha);
            canvas.drawCircle(bubble.centerX, bubble.centerY, bubble.radius, bubblePaint);
        }
    }

    public interface RemoveJunkListener
    {
        void onRemoveProgress(int progress);
        void onRemoveFinished();
    }
}
