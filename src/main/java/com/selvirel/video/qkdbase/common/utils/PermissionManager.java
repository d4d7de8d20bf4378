package com.selvirel.video.qkdbase.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.Arrays;

/**
 * Runtime permissions of the app's screens. The base screen and fragment ask for them and answer
 * through {@link OnPermissionListener}. An instance asks one screen for a set of permissions
 * and hears the answer when the screen hands its onRequestPermissionsResult on.
 */
public class PermissionManager {

    /** Opens the app's page in the system settings, where the user grants its permissions. */
    public static void openAppSettings() {
        Context context = ContextUtil.getContext();
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private final Activity activity;
    private final String[] permissions;
    private OnPermissionListener listener;
    private int requestCode = -1;

    public PermissionManager(Activity activity, String[] permissions, OnPermissionListener listener) {
        this.activity = activity;
        this.permissions = permissions;
        this.listener = listener;
    }

    /** Whether every permission of the set is granted already. */
    public boolean isGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the user for the permissions not yet granted (the answer comes through the screen).
     * Where the flavor describes the request, its description shows first and its button asks.
     */
    public void request(int requestCode) {
        this.requestCode = requestCode;
        PermissionDesc desc = BaseAppFlavor.getInstance().getPermissionDesc(Arrays.asList(permissions), requestCode);
        if (desc == null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        DialogManager.showDialog(activity, new AlertDialog.Builder(activity)
                .setIcon(desc.getIcon())
                .setTitle(desc.getTitle())
                .setMessage(desc.getContent())
                .setCancelable(false)
                .setPositiveButton(desc.getButtonText(),
                        (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .create());
    }

    /**
     * The screen's answer to a request: granted when every result is. {@code notify} tells the
     * listener; {@code release} forgets the listener afterwards (the request is over).
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           boolean notify, boolean release) {
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        OnPermissionListener current = listener;
        if (release) {
            listener = null;
        }
        if (!notify) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            current.onGranted();
        } else {
            current.onDenied();
        }
        current.onResult(granted);
    }

    /** The answer to a permission request. */
    public interface OnPermissionListener {

        void onGranted();

        default void onDenied() {
        }

        /** Called after onGranted or onDenied with the same answer. */
        default void onResult(boolean granted) {
        }
    }

    /** What a permission request is for, shown to the user before the system asks (BaseAppFlavor.getPermissionDesc). */
    public static class PermissionDesc {

        private String title;
        private String content;
        private String buttonText;
        private int icon;

        public String getTitle() {
            return title;
        }

        public PermissionDesc setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public PermissionDesc setContent(String content) {
            this.content = content;
            return this;
        }

        public String getButtonText() {
            return buttonText;
        }

        public PermissionDesc setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public int getIcon() {
            return icon;
        }

        public PermissionDesc setIcon(int icon) {
            this.icon = icon;
            return this;
        }
    }
}
