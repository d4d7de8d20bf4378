package com.selvirel.sdk.config;

/**
 * EventBus event: the cold-start configuration is ready (status 0) for the parts that wait on it.
 */
public class ColdStartEvent {

    public final int status;

    private ColdStartEvent(int status) {
        this.status = status;
    }

    public static ColdStartEvent create(int status) {
        return new ColdStartEvent(status);
    }
}
