package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * The daily guide towards the task tab: the day the user last opened the task tab is kept
 * (key_coin_tab_guide_day), so the guide is due until then each day. A login or logout makes it
 * due again. Inside the task tab a one-time guide step points at the hour task until the user
 * has claimed it once (key_coin_guide_hour_done).
 */
public class CoinTabGuideManager {

    private static final String KEY_VISIT_DAY = "key_coin_tab_guide_day";
    private static final String KEY_HOUR_DONE = "key_coin_guide_hour_done";
    private static final CoinTabGuideManager INSTANCE = new CoinTabGuideManager();

    private CoinTabGuideManager() {
    }

    public static CoinTabGuideManager getInstance() {
        return INSTANCE;
    }

    /** The shown tab changed: opening the task tab ends today's guide. */
    public void onTabChanged(BottomTabType type) {
        if (type == BottomTabType.TASK) {
            SpUtil.putString(KEY_VISIT_DAY, TimeStampUtils.getInstance().getToday());
        }
    }

    /** Coins were earned in the task center: today's guide towards it is over. */
    public void onCoinEarned() {
        SpUtil.putString(KEY_VISIT_DAY, TimeStampUtils.getInstance().getToday());
    }

    /** Whether the guide step at the hour task is still due (the hour task is on and never claimed). */
    public boolean isHourGuideDue() {
        return HourTaskManager.isHourTaskEnabled() && !SpUtil.getBoolean(KEY_HOUR_DONE, false);
    }

    /** The hour task was claimed: the guide moves past its step. */
    public void onHourTaskClaimed() {
        SpUtil.putBoolean(KEY_HOUR_DONE, true);
    }

    public void reset() {
        SpUtil.putValue(KEY_VISIT_DAY, null);
    }
}
