package com.selvirel.video.qkdbase.config;

/**
 * The login popups over the main screen. The login screen is a screen of its own in this build,
 * so no popup is kept open and release() has nothing to close.
 */
public class LoginPopupManager {

    private static final LoginPopupManager INSTANCE = new LoginPopupManager();

    private LoginPopupManager() {
    }

    public static LoginPopupManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
