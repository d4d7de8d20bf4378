package com.selvirel.video.qkdbase.util;

/**
 * The videos played in this visit of the video tab (so the feed does not repeat them). The
 * weather tabs and the stopping main screen clear it; no feed of this build records plays
 * here yet, so there is nothing to clear.
 */
public class VideoHistoryManager {

    private static final VideoHistoryManager INSTANCE = new VideoHistoryManager();

    private VideoHistoryManager() {
    }

    public static VideoHistoryManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
