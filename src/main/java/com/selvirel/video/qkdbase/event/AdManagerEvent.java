package com.selvirel.video.qkdbase.event;

/**
 * EventBus event: the floating-ad configuration to apply (as AdFloatManager gives it).
 */
public class AdManagerEvent {

    public final Object floatConfig;

    private AdManagerEvent(Object floatConfig) {
        this.floatConfig = floatConfig;
    }

    public static AdManagerEvent newInstance(Object floatConfig) {
        return new AdManagerEvent(floatConfig);
    }
}
