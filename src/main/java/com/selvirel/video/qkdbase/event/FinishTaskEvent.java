package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: a coin task was finished.
 */
public class FinishTaskEvent {

    private final String finishTaskId;

    public FinishTaskEvent(String finishTaskId) {
        this.finishTaskId = finishTaskId;
    }

    public String getFinishTaskId() {
        return finishTaskId;
    }
}
