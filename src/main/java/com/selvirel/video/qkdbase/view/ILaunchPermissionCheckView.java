package com.selvirel.video.qkdbase.view;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;

/**
 * The screen behind the launch permission check (LaunchPermissionCheckPresenter).
 */
public interface ILaunchPermissionCheckView {

    /** The permissions are being asked: the splash covers the screen meanwhile. */
    void showSplash();

    /** The manager that hears the screen's permission results. */
    void setPermissionManager(PermissionManager permissionManager);

    /** The check is over (granted or not): the screen may start. */
    void onAppReady();
}
