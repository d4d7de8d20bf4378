/*
 * Shows a splash ad dialog at start and again when the app comes back after enough time in the
 * background. onBackground posts a delayed task that arms pendingShowOnForeground, and
 * onForeground cancels that task or, if it already ran, calls showSplash. showSplash prefers the
 * URL splash list, which is rotated by an index kept in SpUtil, and otherwise loads the SDK splash
 * through AdManager2. Both paths share the adLayout and splashDialog fields, report states to
 * AdManager2, and on skip, time-over or failure post SplashAdEvent(false) and record APM mark 32
 * to close the 31 recorded at start.
 */
package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.listener.ImgControllerListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.event.SplashAdEvent;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

/**
 * 后台切到前台显示开屏广告, 外层使用的地方
 */
public class SplashHelper {

    /**
     * SpUtil key for the last used index into the URL splash list; showUrlSplash reads it with
     * default -1 and writes back the index it picked.
     */
    private static final String splashUrlPositionKey = "KEY_SPLASH_URL_POSITION";

    /**
     * Only the delayed task in onBackground sets this; onForeground resets it before calling
     * showSplash, so one background stay leads to at most one show.
     */
    private boolean pendingShowOnForeground;//是否需要让后台显示开屏，等待到前台显示
    /**
     * Lets onBackground and onForeground ignore repeated calls in the same direction.
     */
    private boolean isAppForeground;//true 在前台，false 在后台
    /**
     * Layout of the dialog now showing; the dismiss listener sets it to null, which is why the
     * callbacks check it before use.
     */
    private SplashAdLayout adLayout;
    private SplashDialog splashDialog;
    /**
     * Posts the background timer; onForeground clears everything queued on it.
     */
    private Handler handler;
    private SplashAdLayout backupAdLayout;

    public SplashHelper() {
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be created on a thread that has one.
        handler = new Handler();
    }

    /**
     * Tries the URL splash list first and the SDK splash for AdPlot.SPLASH second. It returns
     * without a dialog when activity is null, when isSplashEnabled() is false, or when there are
     * no ad items.
     */
    public void showSplash(Activity activity) {
        // Marked foreground first, so an onForeground right after this call returns early.
        isAppForeground = true;
        if (null == activity) {
            // Each early return clears the showing flag in AdManager2, since onBackground's task
            // may have set it to true.
            AdManager2.getInstance().setSplashShowing(false);
            clearShowState();
            return;
        }

        if (!AdManager2.getInstance().isSplashEnabled()) {
            clearShowState();
            AdManager2.getInstance().setSplashShowing(false);
            DLog.d("AdManager", "url SplashAd Disable~~");
            return;
        }

        List<AdItemModel2> urlAdList = AdManager2.getInstance().getUrlSplashList();
        // Only the first entry's click URL is checked; the entry actually shown is picked by the
        // rotation in showUrlSplash.
        if (ListUtils.isValidIndex(0, urlAdList)
                && !TextUtils.isEmpty(urlAdList.get(0).getClickUrl())) {
            showUrlSplash(activity,urlAdList);
            clearShowState();
            return;
        }

        // Fallback to the SDK splash when the URL list is missing, empty or its first entry has no
        // click URL.
        List<AdItemModel2> adItemModels = AdManager2.getInstance().getAdItemList(AdConstants.AdPlot.SPLASH);
        if (adItemModels == null || adItemModels.size() == 0) {
            AdManager2.getInstance().setSplashShowing(false);
            clearShowState();
            return;
        }

        showSplashDialog(activity);
        clearShowState();
    }

    /**
     * Builds and shows the dialog before the ad loads, then lets AdManager2.loadSplashAd fill
     * adLayout; each end callback dismisses the dialog, clears the showing flag and reports its
     * own state code (1001 bind failed, 1003 click, 1004 skip, 1005 time over).
     */
    private void showSplashDialog(final Activity activity) {
        AppApmManager.getInstance().record(31, "AdShow");
        adLayout = new SplashAdLayout(activity);
        splashDialog = new SplashDialog(activity);
        splashDialog.setAdLayout(adLayout);
        // Stops the countdown and drops the layout however the dialog closes, so late callbacks
        // find adLayout null.
        splashDialog.setOnDismissListener(di -> {
            if (null != adLayout) {
                adLayout.stopCountdown();
                adLayout = null;
            }
        });
        DialogManager.showDialog(activity, splashDialog);
        // Marked showing and reported with 1002 before the ad has loaded; onAdShow reports the
        // same again once it appears.
        AdManager2.getInstance().setSplashShowing(true);
        AdManager2.getInstance().reportSplashState(1002);
        DLog.d("AdManager", "initSplashAd");
        AdManager2.getInstance().loadSplashAd(activity, adLayout, new OnSplashAdListener() {
            @Override
            public void onBindAdFailed() {
                Log.d("AdManager", "Splash onBindAdFailed");
                // Lowers the stored launch count by one and may go below zero: a stored 0 becomes
                // -1.
                SpUtil.putInt("key_splash_ad_launch_amount", SpUtil.getInt("key_splash_ad_launch_amount", 0) - 1);
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().reportSplashState(1001);

                // Subscribers to SplashAdEvent learn that the splash is over.
                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdShow() {
                AdManager2.getInstance().setSplashShowing(true);
                AdManager2.getInstance().reportSplashState(1002);
                DLog.d("AdManager", "Splash onAdShow");
                // Counts each show reported by onAdShow(); this is the same key the URL splash
                // increments.
                SpUtil.putInt("key_splash_ad_show_amount", SpUtil.getInt("key_splash_ad_show_amount", 0) + 1);
            }

            @Override
            public void onAdClick() {
                // Unlike onBindAdFailed(), onAdSkip() and onAdTimeOver(), this path dismisses without
                // posting SplashAdEvent.
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().reportSplashState(1003);
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdSkip() {
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().reportSplashState(1004);

                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }

            @Override
            public void onAdTimeOver() {
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);
                AdManager2.getInstance().reportSplashState(1005);

                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }
        });
    }

    /**
     * Advances the stored index by one on each call and wraps past the end. With 3 entries and
     * nothing stored yet (-1), calls pick index 0, then 1, then 2, then 0 again.
     */
    private void showUrlSplash(final Activity activity, List<AdItemModel2> list) {
        AppApmManager.getInstance().record(31, "AdShow");
        // Next index in the rotation; a stored value outside the list's range falls into the else
        // branch and restarts at 0.
        int urlIndex = SpUtil.getInt(splashUrlPositionKey, -1) + 1;
        AdItemModel2 urlModel;
        if(ListUtils.isValidIndex(urlIndex,list)) {
            urlModel = list.get(urlIndex);
            SpUtil.putInt(splashUrlPositionKey,urlIndex);
        }else {
            // Past the last entry the rotation starts again from the first.
            SpUtil.putInt(splashUrlPositionKey,0);
            // Assumes a non-empty list; showSplash only calls this after checking index 0.
            urlModel = list.get(0);
        }
        // Same dialog setup as showSplashDialog, but the cover, countdown and clicks are driven
        // here instead of by the SDK.
        adLayout = new SplashAdLayout(activity);
        splashDialog = new SplashDialog(activity);
        splashDialog.setAdLayout(adLayout);
        splashDialog.setOnDismissListener(di -> {
            if (null != adLayout) {
                adLayout.stopCountdown();
                adLayout = null;
            }
        });
        DialogManager.showDialog(activity, splashDialog);
        AdManager2.getInstance().setSplashShowing(true);
        AdManager2.getInstance().reportSplashState(1002);
        DLog.d("AdManager", "initSplashAd");
        // Tells the layout the ad comes from the URL list.
        adLayout.setAdFrom(AdConstants.AdFrom.fromUrl);
        // The show is only counted, reported and timed once the cover image has been set; until
        // then the dialog shows without a countdown.
        adLayout.loadCover(urlModel.getCoverImg(), new ImgControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                // The dialog was dismissed before the image arrived, and the dismiss listener
                // already cleared the layout.
                if (adLayout == null) {
                    return;
                }
                AdManager2.getInstance().setSplashShowing(true);
                AdManager2.getInstance().reportSplashState(1002);
                DLog.d("AdManager", "Splash URL onAdShow");
                SpUtil.putInt("key_splash_ad_show_amount", SpUtil.getInt("key_splash_ad_show_amount", 0) + 1);
                // Show report for the splash position with from "4" and type "1"; the click
                // handler below sends the same values.
                ReportUtil.reportSplashAdShow(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH))
                        .setFrom("4")
                        .setType(String.valueOf(1)));
                // Countdown length comes from AdManager2 config; finishing it ends the splash like
                // a time-over.
                int countDown = AdManager2.getInstance().getSplashCountdown();
                adLayout.setCountdown(countDown);
                adLayout.setTipsVisibility(View.VISIBLE);
                adLayout.startCountdown(new SplashAdLayout.OnCountdownListener() {
                    @Override
                    public void onCountdownFinish() {
                        if (splashDialog != null) {
                            splashDialog.dismiss();
                        }
                        AdManager2.getInstance().setSplashShowing(false);
                        AdManager2.getInstance().reportSplashState(1005);

                        EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                        AppApmManager.getInstance().record(32, "AdShow");
                    }

                    @Override
                    public void onSkip() {
                        if (splashDialog != null) {
                            splashDialog.dismiss();
                        }
                        AdManager2.getInstance().setSplashShowing(false);
                        AdManager2.getInstance().reportSplashState(1004);

                        EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                        AppApmManager.getInstance().record(32, "AdShow");
                    }
                });
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Dismisses the dialog, ends the showing state and tells the waiting parts that the
                // splash is over, then closes the APM mark.
                super.onFailure(id, throwable);
                DLog.d("AdManager", "Splash onLoadImgFailure error = " + throwable.toString());
                if (splashDialog != null) {
                    splashDialog.dismiss();
                }
                AdManager2.getInstance().setSplashShowing(false);

                EventBus.getDefault().post(SplashAdEvent.newInstance(false));
                AppApmManager.getInstance().record(32, "AdShow");
            }
        });

        // Clicking the cover reports the click, opens the entry's click URL in the web activity
        // and closes the dialog 1000 ms later.
        adLayout.getCpcCoverView().setOnClickListener(v -> {
            ReportUtil.reportSplashAdClick(ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH))
                    .setFrom("4")
                    .setType(String.valueOf(1)));
            // adLayout is null if the dialog was already dismissed, so no delayed dismiss is
            // posted then.
            if(adLayout != null) {
                adLayout.postDelayed(()->{
                    if (splashDialog != null) {
                        splashDialog.dismiss();
                    }
                },1000);
            }
            if (activity != null && urlModel != null) {
                Router.build("qkan://app/web_activity")
                        .with("extra_web_url", urlModel.getClickUrl())
                        .go(activity);
            }
            AppApmManager.getInstance().record(32, "AdShow");
        });

        // The skip button ends the splash with state 1004, the same as the countdown's onSkip.
        adLayout.getSkipView().setOnClickListener(v -> {
            if (splashDialog != null) {
                splashDialog.dismiss();
            }
            AdManager2.getInstance().setSplashShowing(false);
            AdManager2.getInstance().reportSplashState(1004);

            EventBus.getDefault().post(SplashAdEvent.newInstance(false));
            AppApmManager.getInstance().record(32, "AdShow");
        });
    }

    private void clearPendingState() {
    }

    private void clearShowState() {
    }

    /**
     * 前台还是后台
     */
    public void onBackground(Activity activity) {
        // A second background event without a foreground in between would post a second timer.
        if (!isAppForeground) {
            return;
        }
        isAppForeground = false;
        // Without hot splash enabled no timer is posted, so onForeground never finds the flag
        // armed.
        boolean isEnableSplash = AdManager2.getInstance().isHotSplashEnabled();
        if (!isEnableSplash) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }
        // After getHotSplashAwaySeconds() seconds in the background, the flag is armed; for
        // example, 30 gives a 30000 ms delay. Returning earlier cancels this task.
        handler.postDelayed(()-> {
            pendingShowOnForeground = true;
            DLog.d("AdManager", "Splash onAppMoveBackground ~ ");
            clearPendingState();
            // The showing flag turns true while still in the background; showSplash later sets it
            // to true or false on its way out.
            AdManager2.getInstance().setSplashShowing(true);
        }, AdManager2.getInstance().getHotSplashAwaySeconds() * 1000);
    }

    /**
     * 前台还是后台
     */
    public void onForeground(Activity activity) {
        if (isAppForeground) {
            return;
        }
        isAppForeground = true;
        if (handler != null) {
            // Returning before the delay ends drops the arming task; null removes every callback
            // and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (pendingShowOnForeground) {
            DLog.d("AdManager", "Splash onAppMoveForeground initSplashAd ");
            pendingShowOnForeground = false;
            //显示开屏广告(内部已作广告show状态判断)
            showSplash(activity);
        }
    }

    /** The main screen is created in front: the first trip to the background counts. */
    public void init(Activity activity) {
        isAppForeground = true;
    }

    /**
     * The main screen stops: a splash still showing goes. The pending hot-start timer is left
     * alone, since the screen also stops when the app goes to the background.
     */
    public void cancel() {
        // Nothing happens when no dialog exists or it is already closed.
        if (splashDialog != null && splashDialog.isShowing()) {
            // Must come before dismiss, since the dismiss listener sets adLayout to null and
            // destroyAd would then do nothing.
            destroyAd();
            splashDialog.dismiss();
            AdManager2.getInstance().setSplashShowing(false);
        }
    }

    /**
     * Does nothing when no layout is held, for example after the dialog was dismissed.
     */
    public void destroyAd() {
        if (adLayout != null) {
            adLayout.destroyAd();
        }
    }
}
