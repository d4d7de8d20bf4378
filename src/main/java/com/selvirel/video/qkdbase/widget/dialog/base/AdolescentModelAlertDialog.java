package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.view.View;

import com.selvirel.video.qkdbase.R;

/**
 * Offers the teen mode: the link line goes to the teen-mode screen, confirm only acknowledges,
 * cancel (or back) closes it.
 */
public class AdolescentModelAlertDialog extends AlertTipDialog {

    public AdolescentModelAlertDialog(Activity activity) {
        super(activity);
        setTexts(activity.getString(R.string.adolescent_alert_title), activity.getString(R.string.adolescent_alert_message),
                activity.getString(R.string.alert_not_now), activity.getString(R.string.adolescent_alert_confirm));
        gotoView.setText(R.string.adolescent_alert_goto);
        gotoView.setVisibility(View.VISIBLE);
    }

    /** The link line; the dialog closes after it. */
    public void setmGotoListener(View.OnClickListener listener) {
        gotoView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }

    /** Called when the dialog is cancelled by back or a touch outside. */
    public void setmOnCancelListener(View.OnClickListener listener) {
        setOnCancelListener(d -> listener.onClick(null));
    }
}
