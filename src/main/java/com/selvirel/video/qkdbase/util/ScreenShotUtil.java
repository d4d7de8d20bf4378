package com.selvirel.video.qkdbase.util;

/**
 * Which page a screenshot is taken on (the main screen sets it as pages change).
 */
public class ScreenShotUtil {

    public enum Page {
        HOME, SMALL_VIDEO_FEED, VIDEO_DETAIL
    }

    private static final ScreenShotUtil INSTANCE = new ScreenShotUtil();

    private volatile Page page;

    private ScreenShotUtil() {
    }

    public static ScreenShotUtil getInstance() {
        return INSTANCE;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
