package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the weather home should re-check whether to show its lock-screen tip.
 */
public class ShowLockScreenTipEvent {

    public static ShowLockScreenTipEvent newInstance() {
        return new ShowLockScreenTipEvent();
    }
}
