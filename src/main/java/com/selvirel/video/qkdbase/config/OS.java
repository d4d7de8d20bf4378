package com.selvirel.video.qkdbase.config;

import android.os.Build;
import android.provider.Settings;

import com.selvirel.util.ContextUtil;

/**
 * Facts about the system the app runs on.
 */
public final class OS {

    private OS() {
    }

    /**
     * Whether the system keeps the app from opening a screen from the background: Android 10 and
     * later do, unless the app may draw over other apps.
     */
    public static boolean isRestrictedOs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(ContextUtil.getContext());
    }
}
