package com.selvirel.video.qkdbase.permission.rom;

import com.selvirel.util.DeviceUtil;

/**
 * Which phone system (ROM) the app runs on, as far as its features care. OPPO's and vivo's
 * launchers keep adding home-screen items behind their own permission, so the app does not ask
 * them to pin its widget.
 */
public final class RomUtils {

    private RomUtils() {
    }

    /** Whether the launcher of this ROM can be asked to pin the weather widget. */
    public static boolean isSupportedRom() {
        String brand = DeviceUtil.getBrand();
        return !brand.equalsIgnoreCase("oppo") && !brand.equalsIgnoreCase("vivo");
    }
}
