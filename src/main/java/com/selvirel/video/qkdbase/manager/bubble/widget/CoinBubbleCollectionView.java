/*
 * Shows a coin label at least 48 dp square, visible only while a Bubble is bound, that bobs up and
 * down while attached to a window. Each attach builds a new animator and each detach cancels it,
 * so the bobbing follows the window lifecycle.
 */
package com.selvirel.video.qkdbase.manager.bubble.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.video.qkdbase.R;

/**
 * A floating coin bubble to collect: shown, gently bobbing, while a bubble of the coin tasks is
 * bound to it, hidden when none is.
 */
public class CoinBubbleCollectionView extends TextView {

    private Bubble bubble;
    private ObjectAnimator floating;

    public CoinBubbleCollectionView(Context context) {
        this(context, null);
    }

    public CoinBubbleCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("金币");
        setTextColor(Color.parseColor("#8A4B00"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundResource(R.drawable.coin_bubble_bg);
        // Converts 48 dp to pixels, rounded: at density 2.75 that is 132 px; these are minimums,
        // so longer text can still widen the view.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
    }

    /** Binds a bubble (shown) or none (hidden). */
    public void setBubble(Bubble bubble) {
        this.bubble = bubble;
        // GONE rather than INVISIBLE, so a hidden bubble gives up its layout space too.
        setVisibility(bubble != null ? VISIBLE : GONE);
    }

    public Bubble getBubble() {
        return bubble;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        float distance = 4 * getResources().getDisplayMetrics().density;
        // Goes from -distance to +distance, so at density 3 the view travels 24 px; REVERSE with
        // INFINITE sends each 1200 ms pass back the other way without end.
        floating = ObjectAnimator.ofFloat(this, TRANSLATION_Y, -distance, distance);
        floating.setDuration(1200);
        floating.setRepeatMode(ValueAnimator.REVERSE);
        floating.setRepeatCount(ValueAnimator.INFINITE);
        floating.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (floating != null) {
            // Stops the endless animator so it no longer moves the view after detach; a later
            // attach replaces it with a fresh one.
            floating.cancel();
        }
    }
}
