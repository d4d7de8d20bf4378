package com.selvirel.video.qkdbase.util;

import android.app.Activity;

/**
 * The floating reading timer of the timed coin tasks (it runs over the video pages). This build
 * has no timed task pages, so the timer is never fetched or shown: each call finds nothing to do.
 */
public class TimerTaskManager {

    private static final TimerTaskManager INSTANCE = new TimerTaskManager();

    private TimerTaskManager() {
    }

    public static TimerTaskManager getInstance() {
        return INSTANCE;
    }

    /** Takes the timer off the screen (finishing: the screen is closing). */
    public void clearTimer(Activity activity, boolean finishing) {
    }

    public void fetchTimer() {
    }

    public void refreshTimerTask() {
    }

    public void checkTimerTask() {
    }
}
