package com.selvirel.sdk.util;

import android.util.Log;

/**
 * Debug-level log lines of background flows (push, notices, start-up).
 */
public final class DebugLoggerHelper {

    private static final String TAG = "DebugLogger";

    private DebugLoggerHelper() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
