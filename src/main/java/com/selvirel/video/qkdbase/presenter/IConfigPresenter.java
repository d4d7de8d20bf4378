package com.selvirel.video.qkdbase.presenter;

/**
 * Asks the server for the client's configs; the answers go to an IConfigView.
 */
public interface IConfigPresenter {

    /** The heartbeat of the signed-in user: red spots, a toast text and an operation notice. */
    void requestHeart();
}
