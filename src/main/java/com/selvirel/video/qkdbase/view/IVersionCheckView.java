package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.config.model.VersionCheckBody;

/**
 * The screen behind the update check (VersionCheckPresenter) and the update (UpdateApkManger).
 */
public interface IVersionCheckView {

    /** A newer version is offered. */
    void onVersionCheckResult(VersionCheckBody body);

    /** The installed version is the newest. */
    void onNoUpdate();

    /** The new version could not be downloaded. */
    void onDownloadError();

    /** The update could not start (no download link, or the check failed). */
    void onUpdateError();

    /** The check is over, whatever its answer. */
    void onVersionCheckFinish();

    /** The update dialog closed: isOpen is true when the user chose to update. */
    void onUpdateDialogResult(boolean isOpen);
}
