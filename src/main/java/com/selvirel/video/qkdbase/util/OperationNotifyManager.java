package com.selvirel.video.qkdbase.util;

import android.app.Activity;

/**
 * Operation notices at cold start. The notices come with the heartbeat (HeartUtil) and go out as
 * notifications there; the cold-start check has nothing of its own to show in this build.
 */
public class OperationNotifyManager {

    private static final OperationNotifyManager INSTANCE = new OperationNotifyManager();

    private OperationNotifyManager() {
    }

    public static OperationNotifyManager getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity) {
    }
}
