package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: an H5 page turned the check-in reminder on or off.
 */
public class H5CheckRemindEvent {

    public final boolean open;

    public H5CheckRemindEvent(boolean open) {
        this.open = open;
    }
}
