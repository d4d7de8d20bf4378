package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: a task message to toast (from the heartbeat).
 */
public class TaskToastEvent {

    private final String toastMessage;

    public TaskToastEvent(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public String getToastMessage() {
        return toastMessage;
    }
}
