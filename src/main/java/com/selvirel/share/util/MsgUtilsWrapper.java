/*
 * Shows a short toast from any thread, using the given context's application context or, when none
 * is given, the one ContextUtil holds.
 */
package com.selvirel.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvirel.util.ContextUtil;

/**
 * Shows short toasts from any thread.
 */
public final class MsgUtilsWrapper {

    private MsgUtilsWrapper() {
    }

    /** An empty message shows nothing; a null context uses the application. */
    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context app = context != null ? context.getApplicationContext() : ContextUtil.getContext();
        if (app == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the toast is posted to the main looper, so it appears later
            // rather than before this call returns.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
