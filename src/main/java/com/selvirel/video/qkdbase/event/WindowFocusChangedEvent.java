package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the main screen's window gained or lost focus.
 */
public class WindowFocusChangedEvent {

    public final boolean hasFocus;

    public WindowFocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
}
