/*
 * A FrameLayout used as a top bar. When it is created with an Activity context, it moves its
 * content below the status bar by padding its top, and it fixes its own height to the status bar
 * height plus the actionbar_height dimension. With any other context it measures like a plain
 * FrameLayout.
 */
package com.selvirel.video.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.weather.R;

public class ActionBar extends FrameLayout {
    private int actionBarHeight;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Only an Activity context sets actionBarHeight; otherwise it stays 0, and onMeasure uses
        // the parent's height spec unchanged.
        if (context instanceof Activity) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            // Start, end and bottom padding are kept; only the top is replaced.
            setPaddingRelative(getPaddingStart(),
                    statusBarHeight,
                    getPaddingEnd(),
                    getPaddingBottom());
            actionBarHeight = statusBarHeight + context.getResources().getDimensionPixelOffset(R.dimen.actionbar_height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (actionBarHeight > 0) {
            // An EXACTLY spec forces this height whatever the layout params say; the width spec
            // passes through untouched.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(actionBarHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
