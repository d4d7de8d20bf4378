package com.selvirel.util;

/**
 * Density conversions for layout code.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to whole pixels on this device, rounded. */
    public static int dp2px(float dp) {
        return ScreenUtil.dp2px(dp);
    }
}
