/*
 * Runs an in-app share in two stages: it posts the asset key, the mapped target and, for a
 * logged-in user, the device token to the share service, then turns the returned option into a
 * link message for QShareApi, or hands back just the link when shareUrlOnly is set. Every outcome
 * reaches the caller as one of the CODE_ constants through OnQInnerShareListener; with a null
 * listener, results are dropped. For mapped target 1 it also registers an activity lifecycle
 * callback that reports success when an activity of the caller's class resumes and the SDK has not
 * answered within a second. A one-element flag is shared between that callback and the SDK
 * callback.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.social.model.InnerShareExtendData;
import com.selvirel.sdk.social.model.InnerShareResponse;
import com.selvirel.sdk.social.service.SocialService;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QInnerShareUtil {
    private static final String LOG_TAG = "InnerShareUtil";

    private static final String SHARE_API_URL = "https://share.example/api/group/v1/native_active_share";

    public static final int CODE_SUCCESS = 11001;
    public static final int CODE_CANCEL = 11002;
    public static final int CODE_REQUEST_FAILED = 11003;
    public static final int CODE_EMPTY_DATA = 11004;
    public static final int CODE_EMPTY_OPTION = 11005;
    public static final int CODE_SHARE_FAILED = 11006;
    public static final int CODE_SHARE_ERROR = 11007;
    public static final int CODE_URL_ONLY = 11008;

    /**
     * code is one of the CODE_ constants; url is non-null only with CODE_URL_ONLY, where it is the
     * option link with the app_id parameter appended.
     */
    public interface OnQInnerShareListener {
        /**
         * @param url 当shareUrlOnly为true时需关注此参数
         */
        void onShareResult(int code, String url);
    }

    public static void share(Activity activity, String assetKey, int shareType, boolean shareUrlOnly,
                             OnQInnerShareListener listener) {
        // Maps the caller's shareType to the target sent to the service and the SDK: 0 becomes 2,
        // 1 stays 1, 2 becomes 3 and 3 becomes 4. Any other value falls back to 1, which also
        // turns on the resume-based success fallback below.
        int type;
        switch (shareType) {
            case 0:
                type = 2;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
            default:
                type = 1;
                break;
        }
        InnerShareExtendData extendData = new InnerShareExtendData();
        // A null or empty asset key is replaced by a fixed default key, so the request always
        // carries one.
        extendData.setAssetKey(TextUtils.isEmpty(assetKey) ? "huohuo_yq_wx" : assetKey);
        extendData.setTarget(type);
        // The token is attached only for a logged-in user; otherwise that field is left unset in
        // the JSON.
        if (AccountUtil.getInstance().isLogin()) {
            extendData.setToken(OSUtil.getToken(ContextUtil.getContext()));
        }
        // Copy of type that the anonymous callbacks below read.
        int finalType = type;
        Call<InnerShareResponse> call = SocialService.requestInnerShare(SHARE_API_URL, "50",
                JsonUtil.toJson(extendData));
        call.enqueue(new Callback<InnerShareResponse>() {
            @Override
            public void onResponse(Call<InnerShareResponse> call, Response<InnerShareResponse> response) {
                InnerShareResponse body = response.body();
                // Retrofit gives a null body for a non-2xx response as well as for an empty one,
                // so both report CODE_REQUEST_FAILED, the same code as a transport failure in
                // onFailure.
                if (body == null) {
                    DLog.debug(LOG_TAG, "share body is null");
                    if (listener != null) {
                        listener.onShareResult(CODE_REQUEST_FAILED, null);
                    }
                    return;
                }
                // The checks run in the order body, data, option. The first null one decides the
                // code, and nothing is sent to the SDK.
                InnerShareResponse.ShareData data = body.getData();
                if (data == null) {
                    DLog.debug(LOG_TAG, "share data is null");
                    if (listener != null) {
                        listener.onShareResult(CODE_EMPTY_DATA, null);
                    }
                    return;
                }
                ApiRequest.ShareItem option = data.getOption();
                if (option == null) {
                    DLog.debug(LOG_TAG, "share option is null");
                    if (listener != null) {
                        listener.onShareResult(CODE_EMPTY_OPTION, null);
                    }
                    return;
                }
                // With shareUrlOnly the flow stops before the SDK: no message is built, no
                // lifecycle callback is registered, and the caller gets the link to share by other
                // means.
                if (shareUrlOnly) {
                    DLog.debug(LOG_TAG, "share, shareUrlOnly ");
                    if (listener != null) {
                        listener.onShareResult(CODE_URL_ONLY, option.link + "&app_id=50");
                    }
                    return;
                }
                // The image comes from the option and the target from the mapped type. The link
                // object carries title, description and the link with the same app_id parameter
                // appended as in the URL-only case.
                QMediaMessage data2 = new QMediaMessage();
                data2.imgUrl = option.imgUrl;
                data2.target = finalType;
                data2.wayType = "sdk";
                QLinkObject linkObject = new QLinkObject();
                linkObject.desc = option.desc;
                linkObject.link = option.link + "&app_id=50";
                linkObject.title = option.title;
                data2.mediaObject = linkObject;
                // A one-element array lets the lambda and the SDK callback share a mutable flag.
                // Any SDK callback sets it, which keeps the delayed fallback from sending a second
                // result.
                final boolean[] shared = {false};
                DLog.debug(LOG_TAG, "share, shareType = " + finalType);
                // Only target 1 gets the fallback. Example: the user returns and the SDK reports
                // nothing, so the listener gets CODE_SUCCESS one second after the resume. If the
                // SDK instead reports cancel 200 ms after the resume, the flag is set and the
                // fallback stays silent.
                if (finalType == 1) {
                    QInnerShareUtil.LifecycleCallback lifecycleCallback = new QInnerShareUtil.LifecycleCallback() {
                        @Override
                        public void onActivityResumed(Activity activityResume) {
                            if (activity == null) {
                                return;
                            }

                            // Matched by local class name, so any instance of the same activity
                            // class triggers the check. Only the first such resume counts: the
                            // callback then lets go of the activity and the listener.
                            if (TextUtils.equals(activity.getLocalClassName(), activityResume.getLocalClassName())) {
                                ContextUtil.getApplication().unregisterActivityLifecycleCallbacks(this);
                                // new Handler() binds to the looper of the thread delivering
                                // onActivityResumed, so the delayed check and the listener call
                                // run on that thread.
                                new Handler().postDelayed(() -> {
                                    if (shared != null && !shared[0]) {
                                        if (listener != null) {
                                            DLog.info(LOG_TAG, "QShareApi wechat shareSuccess, type -- ");
                                            listener.onShareResult(QInnerShareUtil.CODE_SUCCESS, null);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    };
                    // The callback is registered on the application, so it sees resumes of every
                    // activity. It unregisters itself only on the first resume whose class name
                    // matches.
                    ContextUtil.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
                }
                QShareApi.sendReq(activity, data2, new QShareCallback() {

                    @Override
                    public void shareResult(int type, int shareTarget, JSONObject jsonObject) {
                        shared[0] = true;
                        // SDK result types 0 to 3 map to success, error, failed and cancel. Any
                        // other type calls no listener method but still sets the flag, so the
                        // fallback stays silent too.
                        switch (type) {
                            case 0:
                                DLog.debug(LOG_TAG, "QShareApi shareSuccess, type = " + type + ", status= " + shareTarget);
                                if (listener != null) {
                                    listener.onShareResult(CODE_SUCCESS, null);
                                }
                                break;
                            case 1:
                                DLog.debug(LOG_TAG, "QShareApi failed type = " + type);
                                if (listener != null) {
                                    listener.onShareResult(CODE_SHARE_ERROR, null);
                                }
                                break;
                            case 2:
                                DLog.debug(LOG_TAG, "QShareApi failed type = " + type);
                                if (listener != null) {
                                    listener.onShareResult(CODE_SHARE_FAILED, null);
                                }
                                break;
                            case 3:
                                if (listener != null) {
                                    listener.onShareResult(CODE_CANCEL, null);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void shareError(int type, Exception e) {
                        // An exception from the SDK is reported as CODE_SHARE_ERROR, the same code
                        // as result type 1.
                        shared[0] = true;
                        DLog.debug(LOG_TAG, "QShareApi shareError, e = " + e.toString());
                        if (listener != null) {
                            listener.onShareResult(CODE_SHARE_ERROR, null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<InnerShareResponse> call, Throwable t) {
                DLog.debug(LOG_TAG, "share failed");
                if (listener != null) {
                    listener.onShareResult(CODE_REQUEST_FAILED, null);
                }
            }
        });
    }

    /**
     * No-op implementation of every lifecycle method, so the share flow can override
     * onActivityResumed alone.
     */
    private static class LifecycleCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
