package com.selvirel.video.qkdbase.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * The permission to draw over other apps (floating windows).
 */
public final class FloatPermissionHelper {

    private FloatPermissionHelper() {
    }

    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
