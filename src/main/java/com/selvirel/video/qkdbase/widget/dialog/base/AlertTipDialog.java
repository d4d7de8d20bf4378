/*
 * Backs the app's tip dialogs. The constructor inflates one layout, finds its text views and wires
 * both buttons. Subclasses fill in the texts through setTexts and the actions through the two
 * listener setters. Each button first runs its listener, if one is set, and then dismisses the
 * dialog, so listeners never need to close it themselves. Showing and wiring gotoView is left to
 * subclasses.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * The app's alert dialog: a title, a message, a cancel and a confirm button (and an optional
 * link line). A button runs its listener, then closes the dialog.
 */
public class AlertTipDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    protected final TextView gotoView;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public AlertTipDialog(Context context) {
        super(context, R.style.MainDialog);
        setContentView(R.layout.dialog_alert_tip);
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        cancelView = findViewById(R.id.dialog_cancel);
        confirmView = findViewById(R.id.dialog_confirm);
        gotoView = findViewById(R.id.dialog_goto);
        // The listener is read at click time, so it may be set or replaced after construction.
        // With none set, the button only closes the dialog.
        confirmView.setOnClickListener(v -> {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
            dismiss();
        });
        cancelView.setOnClickListener(v -> {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
            dismiss();
        });
    }

    /** Sets the texts; an empty cancel text hides the cancel button. */
    protected void setTexts(CharSequence title, CharSequence message, CharSequence cancel, CharSequence confirm) {
        titleView.setText(title);
        messageView.setText(message);
        // An empty or null message hides its view, so no blank line is left.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        cancelView.setText(cancel);
        // A null or empty cancel text hides the button and leaves only confirm, which stays
        // visible whatever its text.
        cancelView.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        confirmView.setText(confirm);
    }

    public void setmConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setmCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }
}
