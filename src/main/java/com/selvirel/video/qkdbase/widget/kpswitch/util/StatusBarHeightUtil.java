package com.selvirel.video.qkdbase.widget.kpswitch.util;

import android.content.Context;

import com.selvirel.video.qkdbase.util.StatusBarUtil;

/**
 * The status bar height for panel and overlay layouts.
 */
public final class StatusBarHeightUtil {

    private StatusBarHeightUtil() {
    }

    /** In pixels; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
