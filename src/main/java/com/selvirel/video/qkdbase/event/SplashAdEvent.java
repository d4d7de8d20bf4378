package com.selvirel.video.qkdbase.event;

/**
 * EventBus event about the splash ad: showing false means it is gone (finished, skipped or
 * never shown).
 */
public class SplashAdEvent {

    public final boolean showing;

    private SplashAdEvent(boolean showing) {
        this.showing = showing;
    }

    public static SplashAdEvent newInstance(boolean showing) {
        return new SplashAdEvent(showing);
    }
}
