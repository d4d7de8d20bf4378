package com.selvirel.sdk.event;

/**
 * EventBus event from within the app (for example an H5 page asking the task center to run a
 * task): a type with its data and an extra value.
 */
public class LocalEvent {

    public final int type;
    public final Object data;
    public final Object ext;

    public LocalEvent(int type, Object data, Object ext) {
        this.type = type;
        this.data = data;
        this.ext = ext;
    }
}
