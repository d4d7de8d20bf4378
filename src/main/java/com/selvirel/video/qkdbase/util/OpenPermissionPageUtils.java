package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.util.Log;

/**
 * Opens the system page where the user grants this app its permissions, among them showing
 * the lock-screen page.
 */
public final class OpenPermissionPageUtils {

    private OpenPermissionPageUtils() {
    }

    /** The app's details page in the system settings (its permissions are there). */
    public static void openLockScreenSetting(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            activity.startActivity(NotificationPageHelper.appDetails(activity));
        } catch (ActivityNotFoundException e) {
            Log.w("OpenPermissionPage", "no settings page: " + e);
        }
    }
}
