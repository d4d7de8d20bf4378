package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;

import com.selvirel.video.qkdbase.R;

/**
 * Asks the user to turn the app's notifications on (confirm opens the notification settings).
 */
public class NotificationPermissionAlertDialog extends AlertTipDialog {

    public NotificationPermissionAlertDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.notification_alert_title), activity.getString(R.string.notification_alert_message),
                activity.getString(R.string.alert_not_now), activity.getString(R.string.alert_go_open));
    }
}
