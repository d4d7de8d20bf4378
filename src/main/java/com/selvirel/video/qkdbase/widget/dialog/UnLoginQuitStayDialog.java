/*
 * Builds a quit-confirm dialog whose cancel button finishes the activity and whose confirm button
 * opens the newbie task's page. All texts are set in setData from the newbie task as it is at that
 * moment, so the dialog has no texts until setData runs.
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
 * Holds back the exit while the newbie task (5001) is undone: "collect" opens the task, leaving
 * closes the screen.
 */
public class UnLoginQuitStayDialog extends AlertTipDialog {

    private final Activity activity;

    public UnLoginQuitStayDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setmCancelListener(v -> activity.finish());
    }

    public void setData(CoinQuitStay coinQuitStay) {
        CoinTask task = CoinTaskManager.getInstance().getNewbieTask();
        // The larger of the two coin figures goes into the message: coin 100 and coinShow 300 give
        // 300. Without a task the message shows 0.
        int coin = task == null ? 0 : Math.max(task.getCoin(), task.getCoinShow());
        setTexts(activity.getString(R.string.newbie_quit_title), activity.getString(R.string.newbie_quit_message, coin),
                activity.getString(R.string.quit_stay_leave), activity.getString(R.string.newbie_quit_confirm));
        setmConfirmListener(v -> {
            // Without a task or a jump URL, confirm only closes the dialog.
            if (task != null && !TextUtils.isEmpty(task.getJumpUrl())) {
                RouterUtil.openSpecifiedPage(activity, Uri.parse(task.getJumpUrl()));
            }
        });
    }
}
