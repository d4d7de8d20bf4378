/*
 * Collects the package names of installed apps not flagged as system apps and uploads them,
 * comma-joined, with the signed-in user's token. Nothing is scanned or sent unless AccountUtil
 * accepts the current user.
 */
package com.selvirel.video.qkdbase.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app's server the list of apps the user installed (not system apps), once per main
 * screen, for the signed-in user.
 */
public class AppListManager {

    private static final AppListManager INSTANCE = new AppListManager();

    private AppListManager() {
    }

    public static AppListManager getInstance() {
        return INSTANCE;
    }

    public void fetchAppList() {
        UserModel user = AccountUtil.getInstance().getUserModel();
        if (!AccountUtil.getInstance().isValidUser(user)) {
            return;
        }
        List<String> packages = new ArrayList<>();
        // Flags 0 asks for basic package info only.
        for (PackageInfo info : ContextUtil.getContext().getPackageManager().getInstalledPackages(0)) {
            // Entries without applicationInfo are skipped; the FLAG_SYSTEM bit test keeps only
            // non-system apps.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        // Two kept packages a.b and c.d become "a.b,c.d"; an empty list still sends an empty
        // string. The result is ignored, and errors go to the base subscriber's onError.
        UserService.uploadAppList(user.getToken(), TextUtils.join(",", packages))
                .subscribe(new QResponseSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                    }
                });
    }
}
