package com.selvirel.video.qkdbase.wallpaper.core;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.selvirel.util.ContextUtil;

/**
 * The app's weather wallpaper.
 */
public final class WallPaperUtil {

    private WallPaperUtil() {
    }

    /** Whether the live wallpaper in use is one of this app's. */
    public static boolean isWallpaperSet() {
        Context context = ContextUtil.getContext();
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
