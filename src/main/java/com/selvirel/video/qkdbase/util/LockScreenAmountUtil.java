package com.selvirel.video.qkdbase.util;

/**
 * Counts the lock-screen page's shows while the app is in the background; the main screen resets
 * the count when it stops. No page of this build counts them, so there is nothing to reset yet.
 */
public final class LockScreenAmountUtil {

    private LockScreenAmountUtil() {
    }

    public static void reset() {
    }
}
