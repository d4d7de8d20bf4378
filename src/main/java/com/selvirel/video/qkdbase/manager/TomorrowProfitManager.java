package com.selvirel.video.qkdbase.manager;

/**
 * Holds the tomorrow-profit screen's state while the main screen lives. The screen keeps its
 * own data in this build, so release() has nothing to drop.
 */
public class TomorrowProfitManager {

    private static final TomorrowProfitManager INSTANCE = new TomorrowProfitManager();

    private TomorrowProfitManager() {
    }

    public static TomorrowProfitManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
