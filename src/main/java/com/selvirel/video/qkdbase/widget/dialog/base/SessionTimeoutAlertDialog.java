package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;

import com.selvirel.video.qkdbase.R;

/**
 * Tells the user that the server ended the session (the account has been signed out).
 */
public class SessionTimeoutAlertDialog extends AlertTipDialog {

    public SessionTimeoutAlertDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.session_timeout_title), activity.getString(R.string.session_timeout_message),
                null, activity.getString(R.string.session_timeout_confirm));
    }
}
