package com.selvirel.video.qkdbase.manager;

/**
 * Inserts small videos into the video feed at cold start. This build has no small-video feed,
 * so the check finds nothing to insert and there is nothing to release.
 */
public class InsertSmallVideoManager {

    private static final InsertSmallVideoManager INSTANCE = new InsertSmallVideoManager();

    private InsertSmallVideoManager() {
    }

    public static InsertSmallVideoManager getInstance() {
        return INSTANCE;
    }

    public void checkInsert() {
    }

    public void release() {
    }
}
