package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.content.res.Resources;

import com.selvirel.util.ContextUtil;

/**
 * The status bar height in pixels, read once from the system's dimension and kept.
 */
public final class StatusBarUtil {

    private static int statusBarHeight;

    private StatusBarUtil() {
    }

    /** The height, or 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight <= 0 && context != null) {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = res.getDimensionPixelSize(id);
            }
        }
        return statusBarHeight;
    }

    /** The height, read through the application context; 0 when not known. */
    public static int getStatusBarHeight() {
        return getStatusBarHeight(ContextUtil.getContext());
    }
}
