package com.selvirel.video.qkdbase.dialog;

import android.app.Activity;
import android.content.Context;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;

/**
 * The exit dialog of the main screen: "exit" closes the screen (and so the app), "stay" closes
 * the dialog.
 */
public class ExitInterceptDialog extends AlertTipDialog {

    public ExitInterceptDialog(Context context) {
        super(context);
        setTexts(context.getString(R.string.exit_dialog_title), context.getString(R.string.exit_dialog_message),
                context.getString(R.string.exit_dialog_cancel), context.getString(R.string.exit_dialog_confirm));
        setmConfirmListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }
}
