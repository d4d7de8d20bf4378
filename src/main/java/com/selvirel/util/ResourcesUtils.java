package com.selvirel.util;

import android.support.v4.content.ContextCompat;

/**
 * Resource values through the application context.
 */
public final class ResourcesUtils {

    private ResourcesUtils() {
    }

    /** The colour of a colour resource. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ContextUtil.getContext(), colorRes);
    }
}
