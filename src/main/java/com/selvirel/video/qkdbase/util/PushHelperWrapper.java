/*
 * Wraps a third-party push SDK behind static calls that keep no state of their own. initPushSdk
 * turns off the OPPO and vivo channel flags, blocks the SDK's automatic OPPO
 * notification-permission prompt and starts the SDK with the application. configurePush sets dev
 * or production mode, the notification icon and the receiver. setAlias and setTags send
 * registration requests whose asynchronous callbacks report success or failure through ReportUtil,
 * and requestOppoPermission asks for the permission that the SDK no longer asks for on its own.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushManager;
import com.innotech.innotechpush.InnotechPushManager;
import com.innotech.innotechpush.InnotechPushMethod;
import com.innotech.innotechpush.callback.RequestCallback;
import com.innotech.innotechpush.config.PushConstant;
import com.innotech.innotechpush.utils.Utils;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.receiver.PushReceiver;

import java.util.List;

import statistic.report.ReportUtil;

public class PushHelperWrapper {

    public static void terminatePush() {
        InnotechPushManager.getInstance().terminate();
    }

    /**
     * resumeRegister is not read. Any Throwable from the SDK setup is caught and printed, so a
     * failing step skips the steps after it but never reaches the caller.
     */
    public static void configurePush(Context context, boolean resumeRegister) {
        try {
            InnotechPushManager.getInstance().setDev(TestEnvironmentUtil.isTestEnvironment());
            InnotechPushManager.pushIcon = R.mipmap.qkd_ic_launcher;
            InnotechPushManager.getInstance().setPushRevicer(new PushReceiver());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setAlias(String alias) {
        InnotechPushMethod.setAlias(ContextUtil.getContext(), alias, new RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                // Action "0" marks an alias report, and status "0" or "1" tells success from
                // failure. The alias itself is sent as the result.
                ReportUtil.reportPushSetting(ReportInfo.newInstance().setAction("0").setStatus("0").setResult(alias));
                DebugLoggerHelper.log("JF_PUSH", ">>>>>>>>>>>>setAlias onSuccess msg:" + msg);
            }

            @Override
            public void onFail(String msg) {
                ReportUtil.reportPushSetting(ReportInfo.newInstance().setAction("0").setStatus("1").setResult(alias));
                DebugLoggerHelper.log("JF_PUSH", ">>>>>>>>>>>setAlias onFail msg:" + msg);
            }
        });
        // This logs as soon as the request is sent, before either callback runs, so it never shows
        // the outcome.
        Log.e("JF_PUSH_SDK_ALIAS", "new_alias=" + alias);
    }

    /**
     * Action "1" marks a tag report. The caller's result string is reported instead of the tag
     * list.
     */
    public static void setTags(List<String> tags, final String result) {
        InnotechPushMethod.setTag(ContextUtil.getContext(), tags, new RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                ReportUtil.reportPushSetting(ReportInfo.newInstance().setAction("1").setStatus("0").setResult(result));
                DebugLoggerHelper.log("JF_PUSH", ">>>>>>>>>>>>setTag onSuccess msg:" + msg);
            }

            @Override
            public void onFail(String msg) {
                ReportUtil.reportPushSetting(ReportInfo.newInstance().setAction("1").setStatus("1").setResult(result));
                DebugLoggerHelper.log("JF_PUSH", ">>>>>>>>>>>setTag onFail msg:" + msg);
            }
        });
    }

    public static void launchPush(Activity activity) {
        InnotechPushMethod.launcher(activity);
    }

    public static void handleActivity(Activity activity) {
    }

    /**
     * Returns true only on an OPPO device whose SDK reports push support, after the permission has
     * been requested; otherwise nothing is asked and false is returned.
     */
    public static boolean requestOppoPermission(Context context) {
        if (Utils.isOPPO() && PushManager.isSupportPush(context)) {
            InnotechPushManager.getInstance().requestOppoNotificationPermission(context);
            return true;
        }
        return false;
    }

    public static void initPushSdk() {
        /** 当前 app 是否为 oppo 渠道 */
        PushConstant.hasOppo = false;
        /** 当前 app 是否为 vivo 渠道 */
        PushConstant.hasVivo = false;
        // With the automatic prompt blocked, requestOppoPermission is the path that asks for the
        // OPPO notification permission.
        InnotechPushManager.getInstance().setBlockAutoOppoNotificationPermissionRequest(true);
        InnotechPushManager.getInstance().initPushSDK(ContextUtil.getApplication());
    }

}
