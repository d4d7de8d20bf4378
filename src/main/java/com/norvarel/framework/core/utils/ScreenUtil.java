package com.norvarel.framework.core.utils;

import android.content.Context;

/**
 * Screen size and dp conversions for framework views.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(float dp) {
        return com.selvirel.util.ScreenUtil.dp2px(dp);
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
