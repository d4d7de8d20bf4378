package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;

import com.selvirel.video.qkdbase.R;

/**
 * Holds back the exit with tomorrow's coins: variant 1 after a good day of coins, variant 2 on
 * the daily back presses. Staying closes the dialog; leaving closes the screen.
 */
public class TomorrowCoinDialog extends AlertTipDialog {

    public TomorrowCoinDialog(Activity activity, int coin, int variant) {
        super(activity);
        setTexts(activity.getString(R.string.tomorrow_coin_title, coin),
                activity.getString(variant == 1 ? R.string.tomorrow_coin_message_today : R.string.tomorrow_coin_message_back),
                activity.getString(R.string.quit_stay_leave), activity.getString(R.string.tomorrow_coin_stay));
        setmCancelListener(v -> activity.finish());
    }
}
