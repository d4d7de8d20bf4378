package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * The daily guide towards the task tab: the day the user last opened the task tab is kept
 * (key_coin_tab_guide_day), so the guide is due until then each day. A login or logout makes it
 * due again.
 */
public class CoinTabGuideManager {

    private static final String KEY_VISIT_DAY = "key_coin_tab_guide_day";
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

    public void reset() {
        SpUtil.putValue(KEY_VISIT_DAY, null);
    }
}
