package com.norvarel.framework.core.utils;

import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * Screen size and dp conversions for framework views.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(float dp) {
        return Math.round(dp * ContextUtil.getContext().getResources().getDisplayMetrics().density);
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
