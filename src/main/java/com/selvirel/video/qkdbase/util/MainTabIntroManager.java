package com.selvirel.video.qkdbase.util;

/**
 * The intro tips pointed at the main screen's tabs. canShowIntro is the main screen's gate (off
 * once a startup alert is shown). This build has no intro art, so no tip is ever shown and the
 * other calls find nothing to show or dismiss.
 */
public class MainTabIntroManager {

    public static volatile boolean canShowIntro;

    private static final MainTabIntroManager INSTANCE = new MainTabIntroManager();

    private MainTabIntroManager() {
    }

    public static MainTabIntroManager getInstance() {
        return INSTANCE;
    }

    public void showIntro() {
    }

    public void checkFloatTip() {
    }

    public void dismissIntro() {
    }

    public void release() {
    }
}
