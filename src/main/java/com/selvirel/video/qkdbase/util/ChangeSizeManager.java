package com.selvirel.video.qkdbase.util;

import com.selvirel.util.ContextUtil;

/**
 * Large-text mode: screens switch to their "_big" layouts while the user has set the system
 * font scale to large (1.15) or above.
 */
public final class ChangeSizeManager {

    private static final float LARGE_FONT_SCALE = 1.15f;
    private static final ChangeSizeManager INSTANCE = new ChangeSizeManager();

    private ChangeSizeManager() {
    }

    public static ChangeSizeManager getInstance() {
        return INSTANCE;
    }

    /** True in large-text mode. */
    public boolean isLargeTextMode() {
        return ContextUtil.getContext().getResources().getConfiguration().fontScale >= LARGE_FONT_SCALE;
    }
}
