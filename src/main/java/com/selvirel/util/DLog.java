/*
 * Thin wrappers over android.util.Log, plus one shared time mark: mark records the
 * elapsed-realtime clock and markEnd logs the milliseconds since the latest mark.
 */
package com.selvirel.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * The app's log, with named time marks (markEnd logs the time since the last mark).
 */
public final class DLog {

    private static final String TAG = "Qkd";
    /**
     * All callers share this one mark, so overlapping mark/markEnd pairs measure from whichever
     * mark came last; before any mark it is 0, and markEnd then reports the time since boot.
     */
    private static volatile long lastMark;

    private DLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void mark(String name) {
        lastMark = SystemClock.elapsedRealtime();
        Log.d(TAG, "mark " + name);
    }

    public static void markEnd(String name) {
        Log.d(TAG, "markEnd " + name + " +" + (SystemClock.elapsedRealtime() - lastMark) + "ms");
    }
}
