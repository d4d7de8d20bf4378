package com.selvirel.video.qkdbase.model;

import android.provider.Settings;

import com.google.gson.annotations.SerializedName;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;

/**
 * The lock-screen page's permission state, kept on the device: when the user was last sent to the
 * permission page and when the state was last checked. The page is open when the user's
 * lock_screen preference is on and the app may show over other apps (and so over the lock
 * screen). Config status: 4 open, 3 sent to the permission page but not open, 0 neither.
 */
public class LockScreenAlertConfigModel {

    private static final String KEY = "key_lock_screen_alert_config";
    private static final long OVERDUE = 24 * 60 * 60 * 1000L;

    @SerializedName("goto_setting_time")
    private long gotoSettingTime;

    @SerializedName("check_status_time")
    private long checkStatusTime;

    public static LockScreenAlertConfigModel getModelFromSp() {
        LockScreenAlertConfigModel model = JsonUtil.fromJson(SpUtil.getString(KEY, ""), LockScreenAlertConfigModel.class);
        return model != null ? model : new LockScreenAlertConfigModel();
    }

    public boolean isLockScreenOpen() {
        return SpUtil.getBoolean("lock_screen", true) && Settings.canDrawOverlays(ContextUtil.getContext());
    }

    public int getConfigStatus() {
        if (isLockScreenOpen()) {
            return 4;
        }
        return gotoSettingTime > 0 ? 3 : 0;
    }

    /** The visit to the permission page is more than a day old. */
    public boolean isGotoSettingStatusOverdue() {
        return System.currentTimeMillis() - gotoSettingTime > OVERDUE;
    }

    /** The open state was last checked more than a day ago. */
    public boolean isOpenStatusOverdue() {
        return System.currentTimeMillis() - checkStatusTime > OVERDUE;
    }

    public void saveGotoSettingTimeStamp() {
        gotoSettingTime = System.currentTimeMillis();
        save();
    }

    public void updateCheckStatusTime() {
        checkStatusTime = System.currentTimeMillis();
        save();
    }

    private void save() {
        SpUtil.putString(KEY, JsonUtil.toJson(this));
    }
}
