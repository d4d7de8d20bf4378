package com.norvarel.framework.core.utils;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public final class ClickUtil {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = -INTERVAL_MS;

    private ClickUtil() {
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
