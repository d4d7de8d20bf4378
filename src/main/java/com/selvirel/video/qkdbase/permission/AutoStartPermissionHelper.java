package com.selvirel.video.qkdbase.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;

/**
 * Whether the app may start by itself after the phone boots (it holds RECEIVE_BOOT_COMPLETED).
 */
public final class AutoStartPermissionHelper {

    private AutoStartPermissionHelper() {
    }

    public static boolean isAutoStartEnabled() {
        return ContextCompat.checkSelfPermission(ContextUtil.getContext(), Manifest.permission.RECEIVE_BOOT_COMPLETED)
                == PackageManager.PERMISSION_GRANTED;
    }
}
