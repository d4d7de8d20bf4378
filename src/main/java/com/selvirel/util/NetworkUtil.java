package com.selvirel.util;

/**
 * Network helpers. release() is called when the main screen goes away.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Frees what this class holds for the main screen. It registers no listener and caches no
     * state in this app, so there is nothing to free yet.
     */
    public static void release() {
    }
}
