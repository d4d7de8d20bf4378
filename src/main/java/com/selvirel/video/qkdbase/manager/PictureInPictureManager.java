package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.Rational;

import com.selvirel.util.ActivityTaskManager;

/**
 * Picture-in-picture ("float play"): the screen in front goes into a small 16:9 window when the
 * user leaves with Home or Recents, if it declares picture-in-picture support.
 */
public class PictureInPictureManager {

    private static final PictureInPictureManager INSTANCE = new PictureInPictureManager();

    private boolean inPip;

    private PictureInPictureManager() {
    }

    public static PictureInPictureManager getInstance() {
        return INSTANCE;
    }

    public void enterPip() {
        Activity activity = ActivityTaskManager.getTopActivity();
        if (inPip || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !supportsPip(activity)) {
            return;
        }
        try {
            activity.enterPictureInPictureMode(new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(16, 9)).build());
        } catch (IllegalStateException e) {
            Log.w("PictureInPicture", "not entered: " + e);
        }
    }

    /** The screen reports that it went into (or out of) picture-in-picture. */
    public void onModeChanged(boolean isInPictureInPictureMode) {
        inPip = isInPictureInPictureMode;
    }

    /** The screen is going away: it is no longer in picture-in-picture. */
    public void release(Activity activity) {
        inPip = false;
    }

    private static boolean supportsPip(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            return (info.flags & ActivityInfo.FLAG_SUPPORTS_PICTURE_IN_PICTURE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
