package com.selvirel.video.qkdbase.config;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's cold start: start() asks the server for the A/B config and the cold-start
 * config; when both requests are over (answered or failed), the start is ready and
 * ColdStartEvent(0) is posted once. release() (the main screen is gone) lets the next main
 * screen start again.
 */
public class ColdStartManager {

    private static final ColdStartManager INSTANCE = new ColdStartManager();

    private boolean started;
    private boolean ready;

    private ColdStartManager() {
    }

    public static ColdStartManager getInstance() {
        return INSTANCE;
    }

    /** Whether this start's config is in place (the main screen may run its cold start now). */
    public boolean isColdStart() {
        return ready;
    }

    /** Whether a config kept from an earlier start is in place. */
    public boolean hasColdStartConfig() {
        return Variables.isColdStartConfigReady.get();
    }

    /** Fetches this start's configs (once); onReady (if any) runs when they are in. */
    public void start(Runnable onReady) {
        if (started) {
            return;
        }
        started = true;
        int[] pending = {2};
        Runnable done = () -> {
            if (--pending[0] > 0 || !started) {
                return;
            }
            ready = true;
            if (onReady != null) {
                onReady.run();
            }
            EventBus.getDefault().post(ColdStartEvent.create(0));
        };
        AbTestManager.getInstance().fetchConfig(done);
        ColdStartCacheManager.getInstance().fetchColdStart(done);
    }

    /** Starts counting the user's watch time for the coin bubbles. */
    public void startPlayListener() {
        PlayDurationManager.getInstance().start();
    }

    public void release() {
        started = false;
        ready = false;
    }
}
