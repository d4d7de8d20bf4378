package com.selvirel.video.qkdbase.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;

/**
 * How often a day a feature may show (the lock screen under "key_lock_screen_limit"), as kept on
 * the device under its key; until one is kept, the server's lock-screen switch gives it (0: off).
 */
public class DailyLimitModel {

    @SerializedName("daily_limit")
    private int dailyLimit;

    public static DailyLimitModel getModelFromSp(String key) {
        DailyLimitModel model = JsonUtil.fromJson(SpUtil.getString(key, ""), DailyLimitModel.class);
        if (model == null) {
            model = new DailyLimitModel();
            model.dailyLimit = AbTestManager.getInstance().getLockScreenSwitch();
        }
        return model;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
