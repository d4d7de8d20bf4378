/*
 * Turns a version check reply into an update dialog and, if the user accepts, a system download of
 * the APK. Each choice is written to preferences and reported to the view through
 * onUpdateDialogResult. Instances are made only through Builder, which just passes the activity
 * along. Confirm saves the version and starts the download; cancel records what to ignore and ends
 * there.
 */
package com.selvirel.video.qkdbase.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.view.IVersionCheckView;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

/**
 * The update: a dialog offers the new version. "Update" downloads its APK with the system's
 * download manager (and records the version the user took, key_version_user_clicked); "later"
 * ignores this offer, so the same offer is not made again (key_version_ignore_gray for a gray
 * release, key_version_ignore_operate otherwise).
 */
public class UpdateApkManger {

    private final Activity activity;

    private UpdateApkManger(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(VersionCheckBody body, IVersionCheckView view) {
        AlertTipDialog dialog = new AlertTipDialog(activity) {
            {
                // The arguments passed are, in order, the title, the reply's description, then the
                // cancel and confirm labels.
                setTexts(activity.getString(R.string.update_dialog_title), body.getDesc(),
                        activity.getString(R.string.update_dialog_cancel), activity.getString(R.string.update_dialog_confirm));
            }
        };
        dialog.setmConfirmListener(v -> {
            // Saved before the download starts, so the chosen version is recorded even when the
            // download later fails.
            SpUtil.putInt("key_version_user_clicked", body.getVersion());
            view.onUpdateDialogResult(true);
            download(body, view);
        });
        dialog.setmCancelListener(v -> {
            // A gray release is ignored by its version number; any other release is ignored by its
            // operate count, stored as a long.
            if (body.isVersionGray()) {
                SpUtil.putInt("key_version_ignore_gray", body.getVersion());
            } else {
                SpUtil.putLong("key_version_ignore_operate", body.getOperateCountLong());
            }
            view.onUpdateDialogResult(false);
        });
        DialogManager.showDialog(activity, dialog);
    }

    private void download(VersionCheckBody body, IVersionCheckView view) {
        // No URL means nothing to fetch and reports onUpdateError, while a failure inside the
        // enqueue step reports onDownloadError instead.
        if (TextUtils.isEmpty(body.getDownloadUrl())) {
            view.onUpdateError();
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // The file goes to the app's external files Downloads folder, named after the version:
            // for example, version 57 becomes update-57.apk. The system notification stays visible
            // when the download completes.
            manager.enqueue(new DownloadManager.Request(Uri.parse(body.getDownloadUrl()))
                    .setTitle(activity.getString(R.string.app_name))
                    .setMimeType("application/vnd.android.package-archive")
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update-" + body.getVersion() + ".apk")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            // The toast is shown only once enqueue has returned without throwing.
            MsgUtilsWrapper.showToast(activity, activity.getString(R.string.update_downloading));
        } catch (RuntimeException e) {
            view.onDownloadError();
        }
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public UpdateApkManger build() {
            return new UpdateApkManger(activity);
        }
    }
}
