/*
 * Builds a quit-confirm dialog on AlertTipDialog whose cancel button finishes the activity and
 * whose confirm button opens the withdraw task's page. The task is looked up in setData, so
 * setData must run before the dialog is shown for confirm to do anything.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.config.model.CoinQuitStay;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;

/**
 * Holds back the exit while the withdraw task is undone: "go withdraw" opens the task, leaving
 * closes the screen.
 */
public class CoinQuitStayDialog extends AlertTipDialog {

    private final Activity activity;

    public CoinQuitStayDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTexts(activity.getString(R.string.withdraw_quit_title), activity.getString(R.string.withdraw_quit_message),
                activity.getString(R.string.quit_stay_leave), activity.getString(R.string.withdraw_quit_confirm));
        // The base dialog closes itself after this listener runs, so leaving both dismisses the
        // dialog and finishes the activity.
        setmCancelListener(v -> activity.finish());
    }

    public void setData(CoinQuitStay coinQuitStay) {
        CoinTask task = CoinTaskManager.getInstance().getWithdrawTask();
        setmConfirmListener(v -> {
            // With no withdraw task or an empty jump URL, confirm only closes the dialog.
            if (task != null && !TextUtils.isEmpty(task.getJumpUrl())) {
                RouterUtil.openSpecifiedPage(activity, Uri.parse(task.getJumpUrl()));
            }
        });
    }
}
