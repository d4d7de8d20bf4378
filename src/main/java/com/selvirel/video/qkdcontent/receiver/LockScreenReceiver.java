package com.selvirel.video.qkdcontent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.model.DailyLimitModel;
import com.selvirel.video.qkdbase.model.LockScreenAlertConfigModel;
import com.selvirel.video.qkdbase.util.TimeStampUtils;

/**
 * Opens the lock-screen page when the screen turns off, as the lock-screen settings allow: the
 * server's switch is on, the user's "lock_screen" setting and the permission to show over other
 * apps are on, and the page has shown fewer times today than its daily limit
 * ("key_lock_screen_limit"). The Application registers it for the life of the process.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    private static final String KEY_SHOWN_DAY = "key_lock_screen_shown_day";
    private static final String KEY_SHOWN_COUNT = "key_lock_screen_shown_count";

    public static void register(Context context) {
        context.registerReceiver(new LockScreenReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AbTestManager.getInstance().getLockScreenSwitch() <= 0
                || !LockScreenAlertConfigModel.getModelFromSp().isLockScreenOpen()) {
            return;
        }
        String today = TimeStampUtils.getInstance().getToday();
        int shown = today.equals(SpUtil.getString(KEY_SHOWN_DAY, "")) ? SpUtil.getInt(KEY_SHOWN_COUNT, 0) : 0;
        if (shown >= DailyLimitModel.getModelFromSp("key_lock_screen_limit").getDailyLimit()) {
            return;
        }
        SpUtil.putString(KEY_SHOWN_DAY, today);
        SpUtil.putInt(KEY_SHOWN_COUNT, shown + 1);
        Router.build("qkan://app/lock_screen_video_activity").go(context);
    }
}
