package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the heartbeat brought new red-dot counts for the person page. The heartbeat
 * model is held as it was posted (a com.selvirel.sdk.config.model.HeartModel) and read back as
 * the reader's type.
 */
public class PersonDotEvent {

    private Object heartModel;

    public PersonDotEvent setHeartModel(Object heartModel) {
        this.heartModel = heartModel;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getHeartModel() {
        return (T) heartModel;
    }
}
