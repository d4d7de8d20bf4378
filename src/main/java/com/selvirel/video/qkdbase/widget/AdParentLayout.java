package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box a feed ad's video view is put in.
 */
public class AdParentLayout extends FrameLayout {

    public AdParentLayout(Context context) {
        super(context);
    }

    public AdParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
