package com.selvirel.video.qkdbase.presenter.impl;

import android.Manifest;
import android.app.Activity;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.view.ILaunchPermissionCheckView;

/**
 * The launch permission check: the location permissions the weather needs are asked once (on
 * the first start that lacks them), under the splash; whatever the answer, the screen then starts.
 * key_is_check_permission records that the check is done.
 */
public class LaunchPermissionCheckPresenter {

    private static final int REQUEST_CODE = 1001;
    private static final String KEY_CHECKED = "key_is_check_permission";
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final ILaunchPermissionCheckView view;

    public LaunchPermissionCheckPresenter(Activity activity, ILaunchPermissionCheckView view) {
        this.activity = activity;
        this.view = view;
    }

    public void check() {
        PermissionManager manager = new PermissionManager(activity, PERMISSIONS, new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onResult(boolean granted) {
                ready();
            }
        });
        if (manager.isGranted() || SpUtil.getFlag(KEY_CHECKED)) {
            ready();
            return;
        }
        view.showSplash();
        view.setPermissionManager(manager);
        manager.request(REQUEST_CODE);
    }

    private void ready() {
        SpUtil.putBoolean(KEY_CHECKED, true);
        if (!activity.isFinishing()) {
            view.onAppReady();
        }
    }
}
