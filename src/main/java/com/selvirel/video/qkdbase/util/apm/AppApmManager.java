package com.selvirel.video.qkdbase.util.apm;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up and page timing marks. A mark id ending in 2 closes the phase its id ending in 1
 * opened (31 → 32 is the splash ad), and the phase's duration is logged.
 */
public final class AppApmManager {

    private static final String TAG = "AppApm";
    private static final AppApmManager INSTANCE = new AppApmManager();

    private final Map<Integer, Long> marks = new HashMap<>();

    private AppApmManager() {
    }

    public static AppApmManager getInstance() {
        return INSTANCE;
    }

    /** Records mark markId now, for the page or phase called name. */
    public synchronized void record(int markId, String name) {
        long now = SystemClock.uptimeMillis();
        marks.put(markId, now);
        Long begin = markId % 10 == 2 ? marks.get(markId - 1) : null;
        Log.i(TAG, markId + " " + name + " at " + now + "ms" + (begin != null ? ", took " + (now - begin) + "ms" : ""));
    }
}
