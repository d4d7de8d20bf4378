package com.selvirel.video.qkdbase.common.lifecycle;

/**
 * Hears the app as a whole come to the front or go to the background (see AppLifeBroker).
 */
public interface AppLifeListener {

    /** The listener was added while the app is running. */
    void onAppStart();

    /** The first of the app's screens became visible again. */
    void onForeground();

    /** The last visible screen of the app went out of sight. */
    void onBackground();
}
