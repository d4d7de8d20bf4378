package com.selvirel.util;

import android.os.Build;

/**
 * What the device says about itself; never null.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
