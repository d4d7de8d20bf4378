/*
 * Builds a title-less dialog with a transparent window from a layout with two buttons. Each button
 * closes the dialog first, then calls the listener set for it, if any. Back or a tap outside
 * cancels the dialog instead and reaches only the listener given to setmOnCancelListener, because
 * the buttons dismiss rather than cancel.
 */
package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selvirel.video.qkdbase.R;

/**
 * Asks the user to turn the lock-screen weather on: "去开启" or "暂不开启" (either closes it).
 */
public class LockScreenAlertDialog extends Dialog {

    /**
     * These are read at click time, so they may be set before or after the dialog is shown.
     */
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public LockScreenAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because asking for a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lock_screen_alert);
        if (getWindow() != null) {
            // Clears the default window background so only the layout's own shape is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
        });
    }

    public void setmConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setmCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    /** Told when the dialog is closed with back or a tap outside. */
    public void setmOnCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
