package com.selvirel.video.qkdbase.manager;

/**
 * The continuous-play timer of the video pages (how long videos have played back to back). The
 * main screen resets it on a tab switch and on login or logout. No page of this build runs the
 * timer, so a reset has nothing to clear yet.
 */
public class ContinuePlayTimerManager {

    private static final ContinuePlayTimerManager INSTANCE = new ContinuePlayTimerManager();

    private ContinuePlayTimerManager() {
    }

    public static ContinuePlayTimerManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
