package com.selvirel.video.qkdbase.keyevent;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * Something a bottom tab asks of its page: action 2 the tab was tapped again (go to the top /
 * refresh), 3 the app came back after a long time (reload).
 */
public class TabEvent {

    private final int action;
    private final BottomTabType tabType;

    public TabEvent(int action, BottomTabType tabType) {
        this.action = action;
        this.tabType = tabType;
    }

    public int getAction() {
        return action;
    }

    public BottomTabType getTabType() {
        return tabType;
    }
}
