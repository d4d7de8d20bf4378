/*
 * Stores the last bottom tab in preferences as a code, 1002 for SMALL_VIDEO and 1001 for any other
 * tab, and reads it back, but only while the tab-record AB switch is on; otherwise writes are
 * skipped and reads return VIDEO.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * 记录当前底部tab，供下次读取
 */
public class TabRecordManager {
    private static final String KEY_TAB_RECORD = "key_tab_record";
    private static final int TAB_VIDEO_CODE = 1001;
    private static final int TAB_SMALL_VIDEO_CODE = 1002;

    private BottomTabType currentTab;

    private static class Holder {
        private static TabRecordManager instance = new TabRecordManager();
    }

    public static TabRecordManager getInstance() {
        return Holder.instance;
    }

    public void setCurrentTab(BottomTabType tabType) {
        if (!AbTestManager.getInstance().isTabRecordEnabled()) {
            return;
        }
        // currentTab lives only in memory, so this skips repeated writes of the same tab within
        // one process run.
        if (currentTab == tabType) {
            return;
        }
        currentTab = tabType;
        int code = TAB_VIDEO_CODE;
        switch (tabType) {
            case SMALL_VIDEO:
                code = TAB_SMALL_VIDEO_CODE;
                break;
        }

        SpUtil.putInt(KEY_TAB_RECORD, code);
    }

    public BottomTabType getCurrentTab() {
        if (!AbTestManager.getInstance().isTabRecordEnabled()) {
            return BottomTabType.VIDEO;
        }
        int code = SpUtil.getInt(KEY_TAB_RECORD, 0);
        // Any code other than 1002 reads as VIDEO, including the default 0 when nothing was
        // stored.
        if (code != TAB_SMALL_VIDEO_CODE) {
            return BottomTabType.VIDEO;
        } else {
            return BottomTabType.SMALL_VIDEO;
        }
    }
}
