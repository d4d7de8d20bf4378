package com.selvirel.video.qkdbase.keyevent;

import android.view.KeyEvent;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * What the key-event chain is asked to handle: a key press (such as back) or a tab event.
 */
public class KeyEventSource {

    private final int keyCode;
    private final TabEvent tabEvent;

    public KeyEventSource(int keyCode, KeyEvent keyEvent) {
        this.keyCode = keyCode;
        this.tabEvent = null;
    }

    public KeyEventSource(TabEvent tabEvent) {
        this.keyCode = KeyEvent.KEYCODE_UNKNOWN;
        this.tabEvent = tabEvent;
    }

    /** The tab event, or null for a key press. */
    public TabEvent getTabEvent() {
        return tabEvent;
    }

    public boolean isFromBackKey() {
        return tabEvent == null && keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean isFromAnyTab() {
        return tabEvent != null;
    }

    public boolean isFromTab(BottomTabType type) {
        return tabEvent != null && tabEvent.getTabType() == type;
    }
}
