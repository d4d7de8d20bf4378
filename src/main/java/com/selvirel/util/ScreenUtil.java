package com.selvirel.util;

import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions, from the application's display metrics.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return ContextUtil.getContext().getResources().getDisplayMetrics();
    }

    /** dp to whole pixels, rounded: 10dp at density 3 gives 30. */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    /** The screen width in pixels, less the given margin in dp. */
    public static int getScreenWidth(int marginDp) {
        return metrics().widthPixels - dp2px(marginDp);
    }

    /** The screen height in pixels, less the given margin in dp. */
    public static int getScreenHeight(int marginDp) {
        return metrics().heightPixels - dp2px(marginDp);
    }
}
