package com.selvirel.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a cutout (notch) where the status bar is.
 */
public final class NotchScreenUtil {

    private NotchScreenUtil() {
    }

    /** True when the window reports a display cutout (Android 9+); false before it is attached. */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
