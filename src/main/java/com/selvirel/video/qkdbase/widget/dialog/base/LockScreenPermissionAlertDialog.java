package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;

import com.selvirel.video.qkdbase.R;

/**
 * Asks the user to allow the lock-screen weather page (confirm opens the permission page).
 */
public class LockScreenPermissionAlertDialog extends AlertTipDialog {

    public LockScreenPermissionAlertDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.lock_screen_alert_title), activity.getString(R.string.lock_screen_alert_message),
                activity.getString(R.string.alert_not_now), activity.getString(R.string.alert_go_open));
    }
}
