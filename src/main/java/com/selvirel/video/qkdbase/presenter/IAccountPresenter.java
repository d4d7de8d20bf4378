package com.selvirel.video.qkdbase.presenter;

/**
 * The account requests of a screen.
 */
public interface IAccountPresenter {

    /** Signs in a new guest account. */
    void guestLogin();

    /** The screen is gone: answers no longer reach it. */
    void onDestroy();
}
