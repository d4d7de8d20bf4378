package com.selvirel.video.qkdbase.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks the user to grant the app-usage permission a task needs; "去开启" hands over to the
 * listener (which opens the settings page).
 */
public class AppPermissionDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm(AppPermissionDialog dialog);
    }

    public AppPermissionDialog(Activity activity) {
        super(activity);
        setTitle("开启权限");
        setMessage("完成该任务需要开启【查看应用使用情况】权限");
        setButton(BUTTON_NEGATIVE, "取消", (d, which) -> dismiss());
    }

    public AppPermissionDialog setOnConfirmListener(OnConfirmListener listener) {
        setButton(BUTTON_POSITIVE, "去开启", (d, which) -> {
            dismiss();
            listener.onConfirm(this);
        });
        return this;
    }
}
