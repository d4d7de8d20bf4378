package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Says that a cleaning task needs the storage permission; "去设置" hands over to the listener
 * (which opens the settings page).
 */
public class StoragePermissionDialog extends AlertDialog {

    public interface OnConfirmClickListener {
        void onConfirm(StoragePermissionDialog dialog);
    }

    public StoragePermissionDialog(Activity activity) {
        super(activity);
        setTitle("需要存储权限");
        setButton(BUTTON_NEGATIVE, "取消", (d, which) -> dismiss());
    }

    /** The feature that needs the permission, for example 垃圾清理. */
    public void setTips(String feature) {
        setMessage(feature + "需要读写手机存储，请在设置中开启存储权限");
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        setButton(BUTTON_POSITIVE, "去设置", (d, which) -> {
            dismiss();
            listener.onConfirm(this);
        });
    }
}
