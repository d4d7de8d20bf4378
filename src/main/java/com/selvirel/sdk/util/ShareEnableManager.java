package com.selvirel.sdk.util;

/**
 * Holder for the share feature's state while the main screen lives.
 */
public final class ShareEnableManager {

    private static ShareEnableManager instance;

    private ShareEnableManager() {
    }

    public static synchronized ShareEnableManager getInstance() {
        if (instance == null) {
            instance = new ShareEnableManager();
        }
        return instance;
    }

    /** Drops this holder; the next getInstance() starts a fresh one. */
    public void release() {
        synchronized (ShareEnableManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
