package com.selvirel.sdk.video;

/**
 * EventBus event: pages should bring their UI up to date (type 1: the main screen is shown).
 */
public class AppSyncUIEvent {

    public int type;

    public AppSyncUIEvent type(int type) {
        this.type = type;
        return this;
    }
}
