package com.selvirel.video.qkdbase.presenter;

/**
 * The update check of a screen.
 */
public interface IVersionCheckPresenter {

    /** Asks the server for a newer version; from 0 is the automatic check at start, else the user asked. */
    void checkVersion(int from);

    /** Whether the last check was asked for by the user. */
    boolean isManualCheck();

    void onDestroy();
}
