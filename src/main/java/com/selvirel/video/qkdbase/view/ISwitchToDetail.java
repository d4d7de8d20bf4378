package com.selvirel.video.qkdbase.view;

import android.os.Bundle;

import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * A screen that shows video details over its tabs (the main screen): feed pages open a detail,
 * go back to a tab, and take the back key while their player needs it.
 */
public interface ISwitchToDetail {

    /** Shows the (feed) detail page with this bundle; listTranslateY is the list's offset to restore. */
    void showVideoDetail(Bundle bundle, int listTranslateY, boolean isFeedDetail);

    /** Leaves the detail page for this tab. */
    void showTab(BottomTabType tabType);

    /** Leaves full screen. */
    void restoreScreenMode();

    /** The page that takes the back key first (null: none). */
    void setBackPressedCallback(MainActivity.BackPressedCallback backPressedCallback);
}
