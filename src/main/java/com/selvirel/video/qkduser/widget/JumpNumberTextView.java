/*
 * Shows an int that a ValueAnimator moves to each new target. The field number holds the last
 * target, not the value on screen.
 */
package com.selvirel.video.qkduser.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that runs up (or down) to its new value over 800 ms.
 */
public class JumpNumberTextView extends TextView {

    private int number;
    private ValueAnimator animator;

    public JumpNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(number, target);
        animator.setDuration(800L);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        // Stored before the run ends. A call during an animation cancels it and starts from this
        // earlier target, so the text jumps rather than continuing from the value shown.
        number = target;
        animator.start();
    }
}
