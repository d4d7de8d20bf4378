package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the main screen switched between a video list and its detail page (state 2:
 * detail opened, 1: back to the list), with the list's vertical offset.
 */
public class ListDetailSwitchEvent {

    private int switchState;
    private int transLateY;

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getTransLateY() {
        return transLateY;
    }

    public void setTransLateY(int transLateY) {
        this.transLateY = transLateY;
    }
}
