package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The coin tasks done in a system settings page: type 1 turns notifications on, 2 allows the
 * floating window, 3 allows changing system settings. The page opens for a result; back in the
 * app, onSettingResult(type) checks the permission and, when it is now granted, moves on the task that asked.
 */
public final class AppSettingPermissionHelper {

    private static final SparseArray<String> PENDING_TASKS = new SparseArray<>();

    private AppSettingPermissionHelper() {
    }

    /** Notifications. */
    public static void openNotificationSetting(Fragment fragment, String tips, String taskId, int requestCode) {
        open(fragment, tips, taskId, 1, requestCode, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().getPackageName()));
    }

    /** The floating window. */
    public static void openFloatWindowSetting(Fragment fragment, String tips, String taskId, int requestCode) {
        open(fragment, tips, taskId, 2, requestCode, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + fragment.requireContext().getPackageName())));
    }

    /** Changing system settings. */
    public static void openWriteSetting(Fragment fragment, String tips, String taskId, int requestCode) {
        open(fragment, tips, taskId, 3, requestCode, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + fragment.requireContext().getPackageName())));
    }

    /** The app's own settings page (no task to finish; requestCode below 0 asks no result). */
    public static void openAppSetting(Fragment fragment, String tips, int requestCode) {
        open(fragment, tips, null, 0, requestCode, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + fragment.requireContext().getPackageName())));
    }

    /** Back from the settings page of this type. */
    public static void onSettingResult(int type) {
        String taskId = PENDING_TASKS.get(type);
        PENDING_TASKS.remove(type);
        if (TextUtils.isEmpty(taskId) || !isGranted(ContextUtil.getContext(), type)) {
            return;
        }
        CoinTaskManager.getInstance().submitTask(taskId);
    }

    static boolean isGranted(Context context, int type) {
        switch (type) {
            case 1:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case 2:
                return Settings.canDrawOverlays(context);
            case 3:
                return Settings.System.canWrite(context);
            default:
                return false;
        }
    }

    private static void open(Fragment fragment, String tips, String taskId, int type, int requestCode, Intent intent) {
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.show(tips);
        }
        if (taskId != null) {
            PENDING_TASKS.put(type, taskId);
        }
        if (requestCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
