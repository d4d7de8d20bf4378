/*
 * Runs an update check against the server and reports the outcome to the view on the main thread.
 * On success the view gets either an offer or a no-update notice; on error it gets a message only
 * for a check the user started; and in both cases it gets a finish call. The installed version
 * code is read when the request is made and again when the reply arrives. onDestroy detaches the
 * view so that late replies are dropped.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.presenter.IVersionCheckPresenter;
import com.selvirel.video.qkdbase.view.IVersionCheckView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The update check: the server is asked for a version newer than the installed one. A failed
 * check is silent when automatic and an update error when the user asked.
 */
public class VersionCheckPresenter implements IVersionCheckPresenter {

    private IVersionCheckView view;
    private boolean manualCheck;

    public VersionCheckPresenter(IVersionCheckView view) {
        this.view = view;
    }

    @Override
    public void checkVersion(int from) {
        // Any from other than 0 counts as a user-started check; the field is shared across calls,
        // so it holds the mode of the most recent one.
        manualCheck = from != 0;
        ConfigService.checkVersion(installedVersion()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<VersionCheckBody>() {
                    @Override
                    protected void onSuccess(VersionCheckBody body) {
                        if (view == null) {
                            return;
                        }
                        // Only a strictly newer version is offered: with 120 installed, a reply of
                        // 121 reaches onVersionCheckResult, while 120 or a null body goes to
                        // onNoUpdate.
                        if (body != null && body.getVersion() > installedVersion()) {
                            view.onVersionCheckResult(body);
                        } else {
                            view.onNoUpdate();
                        }
                        // Called after either branch, so the view can end its waiting state
                        // whatever the result.
                        view.onVersionCheckFinish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (view == null) {
                            return;
                        }
                        if (manualCheck) {
                            view.onUpdateError();
                        }
                        view.onVersionCheckFinish();
                    }
                });
    }

    @Override
    public boolean isManualCheck() {
        return manualCheck;
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @SuppressWarnings("deprecation")
    static int installedVersion() {
        Context context = ContextUtil.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable own package counts as version 0, so any server version above 0 is then
            // offered.
            return 0;
        }
    }
}
