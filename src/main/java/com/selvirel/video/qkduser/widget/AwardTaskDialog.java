package com.selvirel.video.qkduser.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;

/**
 * A reward task earned over several days (for example checking in every day): how many days are
 * left and the coins each day brings, with the check-in reminder switch.
 */
public class AwardTaskDialog extends Dialog {

    /**
     * @param started   the task is under way (status 1); otherwise its reward waits
     * @param remaining days still to go
     */
    public AwardTaskDialog(Context context, String taskId, boolean started, int remaining, int dayCoin,
                           CompoundButton.OnCheckedChangeListener remindListener) {
        super(context);
        setContentView(R.layout.dialog_award_task);
        ((TextView) findViewById(R.id.tv_award_title)).setText(started
                ? String.format("再坚持%d天，每天可领%d金币", remaining, dayCoin)
                : String.format("奖励待领取，还有%d天", remaining));
        SwitchButton remind = findViewById(R.id.sb_award_remind);
        remind.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLogin()
                && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
        remind.setOnCheckedChangeListener(remindListener);
        findViewById(R.id.tv_award_close).setOnClickListener(v -> dismiss());
    }
}
