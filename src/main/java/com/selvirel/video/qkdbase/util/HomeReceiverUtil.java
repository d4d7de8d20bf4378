package com.selvirel.video.qkdbase.util;

/**
 * The Home and Recents keys as the system reports them (the "reason" of
 * Intent.ACTION_CLOSE_SYSTEM_DIALOGS); BaseActivity registers the receiver.
 */
public final class HomeReceiverUtil {

    public static final String REASON_HOME = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";

    private HomeReceiverUtil() {
    }

    public interface HomeKeyListener {

        void onHomePressed();

        void onRecentAppsPressed();
    }
}
