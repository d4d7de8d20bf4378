/*
 * Builds a dialog from one Checkin: a title with the consecutive days and tomorrow's coins, a
 * horizontal day list, and a check-in reminder switch. Day clicks pass through a wrapper around
 * the caller's listener. The switch first gets its saved state, and only then the caller's
 * listener.
 */
package com.selvirel.video.qkduser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.adapter.CheckInDialogAdapter;

/**
 * "明天再来": the check-in days, tomorrow's coins and the check-in reminder switch. A tap on a
 * day goes to the listener; when it opened a reward this dialog closes.
 */
public class CheckInTomorrowDialog extends Dialog {

    public CheckInTomorrowDialog(Checkin checkin, CheckInDialogAdapter.ItemClickListener itemClickListener,
                                 CompoundButton.OnCheckedChangeListener remindListener, Context context, Typeface typeface) {
        super(context);
        setContentView(R.layout.dialog_check_in_tomorrow);
        ((TextView) findViewById(R.id.tv_tomorrow_title)).setText(
                String.format("已连续签到%d天，明天签到可领%d金币", checkin.getConsecutiveDays(), checkin.getTomorrowCheckInCoin()));
        RecyclerView days = findViewById(R.id.rv_tomorrow_days);
        days.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The wrapper hands back the listener's own answer, so the adapter sees the same result it
        // would get without the dialog. Dismissal happens only when that answer is true.
        days.setAdapter(new CheckInDialogAdapter(checkin, typeface, (c, day, position) -> {
            boolean rewarded = itemClickListener.onCheckInClick(c, day, position);
            if (rewarded) {
                dismiss();
            }
            return rewarded;
        }));
        SwitchButton remind = findViewById(R.id.sb_tomorrow_remind);
        // The saved reminder flag counts only while logged in, so a logged-out user always sees
        // the switch off.
        remind.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLogin()
                && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
        // Attached only after the initial state is set, so restoring that state never reaches
        // remindListener.
        remind.setOnCheckedChangeListener(remindListener);
        findViewById(R.id.tv_tomorrow_close).setOnClickListener(v -> dismiss());
    }
}
