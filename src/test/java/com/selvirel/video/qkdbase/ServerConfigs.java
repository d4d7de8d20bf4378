package com.selvirel.video.qkdbase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.TestBackend;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.util.ColdStartCacheManager;

/**
 * Fetches the A/B and cold-start configs from the backend replacement, as the app's start does, and
 * waits for them (the replies arrive on the main thread).
 */
public final class ServerConfigs {

    private ServerConfigs() {
    }

    public static void fetch() throws InterruptedException {
        TestBackend.start();
        AbTestManager.getInstance().fetchConfig();
        ColdStartCacheManager.getInstance().fetchColdStart();
        for (int i = 0; i < 200 && (AbTestManager.getInstance().getBottomTabConfig() == null
                || ColdStartCacheManager.getInstance().getHomeRedConfig() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
