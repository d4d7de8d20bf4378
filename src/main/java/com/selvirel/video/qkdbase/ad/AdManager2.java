package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.weather.service.WeatherService;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.gdt.GdtAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import statistic.report.ReportUtil;

/**
 * The ads outside the weather pages: the splash (URL entries, ad_from -88, and network ads), the
 * task-center rows and the cash-out slots, over the same server ad config as WeatherAdManager.
 */
public class AdManager2 {

    /** Seconds the app must stay in the background before coming back shows a splash. */
    private static final int HOT_SPLASH_AWAY_SECONDS = 30;
    private static final int DEFAULT_COUNTDOWN = 5;
    private static final AdManager2 INSTANCE = new AdManager2();

    private Call<String> configCall;
    private boolean splashShowing;

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /** Fetches the ad config at start; it becomes the config of this start (AppStartManager). */
    public void init() {
        configCall = WeatherService.getAdConfig();
        configCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AdConfigResponse reply = JsonUtil.fromJson(response.body(), AdConfigResponse.class);
                if (reply != null && reply.getData() != null && reply.getData().getAdConfig() != null) {
                    AppStartManager.getInstance().setAdConfig(reply.getData().getAdConfig());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public void release() {
        if (configCall != null) {
            configCall.cancel();
            configCall = null;
        }
        splashShowing = false;
    }

    /** The main screen is up: counts this launch (a splash that fails to bind takes it back). */
    public void bind(Activity activity) {
        SpUtil.putInt("key_splash_ad_launch_amount", SpUtil.getInt("key_splash_ad_launch_amount", 0) + 1);
    }

    /** The config of this start, else the bundled one. */
    public AdConfigModel2 getAdConfig() {
        AdConfigModel2 config = AppStartManager.getInstance().getAdConfig();
        return config != null ? config : WeatherAdManager.getInstance().loadLocalAdConfig();
    }

    public String getAdSlotId(AdConstants.AdPlot adPlot) {
        List<AdItemModel2> items = getAdItemList(adPlot);
        return items == null ? null : items.get(0).getAdSlotId();
    }

    /** The network ads of a slot, in order of preference; null when the slot is off or empty. */
    public List<AdItemModel2> getAdItemList(AdConstants.AdPlot adPlot) {
        List<AdItemModel2> items = new ArrayList<>();
        for (AdItemModel2 item : allItems(adPlot)) {
            if (item.getAdFrom() != AdConstants.AdFrom.fromUrl) {
                items.add(item);
            }
        }
        return items.isEmpty() ? null : items;
    }

    /** The URL splash entries (ad_from -88: a cover image that opens click_url). */
    public List<AdItemModel2> getUrlSplashList() {
        List<AdItemModel2> items = new ArrayList<>();
        for (AdItemModel2 item : allItems(AdConstants.AdPlot.SPLASH)) {
            if (item.getAdFrom() == AdConstants.AdFrom.fromUrl) {
                items.add(item);
            }
        }
        return items;
    }

    /** The splash is on: ads on and the splash slot has entries. */
    public boolean isSplashEnabled() {
        return !allItems(AdConstants.AdPlot.SPLASH).isEmpty();
    }

    /** A splash may come when the app returns: splash on and none showing or pending. */
    public boolean isHotSplashEnabled() {
        return isSplashEnabled() && !splashShowing;
    }

    /** Splash countdown in seconds. */
    public int getSplashCountdown() {
        AdConfigModel2 config = getAdConfig();
        return config != null && config.getCountdown() > 0 ? config.getCountdown() : DEFAULT_COUNTDOWN;
    }

    public int getHotSplashAwaySeconds() {
        return HOT_SPLASH_AWAY_SECONDS;
    }

    /** A splash is showing (or pending): other popups wait. */
    public void setSplashShowing(boolean showing) {
        splashShowing = showing;
    }

    /** Reports what became of the splash: 1001 bind failed, 1002 shown, 1003 tapped, 1004 skipped, 1005 timed out. */
    public void reportSplashState(int splashState) {
        ReportUtil.create(splashState).put("position", AdUtil.getReportPosition(AdConstants.AdPlot.SPLASH)).report();
    }

    /** Loads the splash slot's network ad into the splash layout and runs its countdown. */
    public void loadSplashAd(Activity activity, SplashAdLayout layout, OnSplashAdListener listener) {
        List<AdItemModel2> items = getAdItemList(AdConstants.AdPlot.SPLASH);
        if (items == null) {
            listener.onBindAdFailed();
            return;
        }
        AdItemModel2 item = items.get(0);
        AdPersonalLayout adView = layout.getAdView();
        load(item, AdConstants.AdPlot.SPLASH, adView, new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int errorCode) {
                listener.onBindAdFailed();
            }

            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot adPlot, int fromEX) {
                layout.setAdFrom(item.getAdFrom());
                layout.setCountdown(getSplashCountdown());
                layout.setTipsVisibility(View.VISIBLE);
                layout.startCountdown(new SplashAdLayout.OnCountdownListener() {
                    @Override
                    public void onCountdownFinish() {
                        listener.onAdTimeOver();
                    }

                    @Override
                    public void onSkip() {
                        listener.onAdSkip();
                    }
                });
                adView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onAdClick();
                    }
                    return false;
                });
                listener.onAdShow();
            }
        });
    }

    /** The task center's menu ad (TASK_MENUS); loaded on first show and login, kept otherwise. */
    public void loadTaskMenusAd(ViewGroup container, boolean loadCpc, OnMenusAdListener listener) {
        if (loadCpc) {
            loadMenusAd(container, AdConstants.AdPlot.TASK_MENUS, 1, listener);
        }
    }

    /** Fills container with up to count ads of the slot; the listener hears whether any showed. */
    public void loadMenusAd(ViewGroup container, AdConstants.AdPlot adPlot, int count, OnMenusAdListener listener) {
        List<AdItemModel2> items = getAdItemList(adPlot);
        if (container == null || items == null) {
            listener.onAdEmpty();
            return;
        }
        container.removeAllViews();
        int[] pending = {count};
        boolean[] shown = {false};
        for (int i = 0; i < count; i++) {
            AdPersonalLayout adView = new AdPersonalLayout(container.getContext());
            adView.setVisibility(View.GONE);
            container.addView(adView);
            load(items.get(0), adPlot, adView, new OnLoadAdListener() {
                @Override
                public void onAdLoadFailed(AdConstants.AdPlot plot, int errorCode) {
                    if (--pending[0] == 0 && !shown[0]) {
                        listener.onAdEmpty();
                    }
                }

                @Override
                public void onAdLoadSuccess(AdConstants.AdPlot plot, int fromEX) {
                    pending[0]--;
                    if (!shown[0]) {
                        shown[0] = true;
                        listener.onAdShow();
                    }
                }
            });
        }
    }

    private static void load(AdItemModel2 item, AdConstants.AdPlot plot, AdPersonalLayout view, OnLoadAdListener listener) {
        switch (item.getAdFrom()) {
            case AdConstants.AdFrom.fromCpc:
                CpcAdManager2.getInstance().loadAd(item, plot, view, AdConstants.AdFrom.fromNone, listener);
                break;
            case AdConstants.AdFrom.fromPangolin:
                PangolinAdManager.getInstance().loadAd(item, plot, view, AdConstants.AdFrom.fromNone, listener);
                break;
            case AdConstants.AdFrom.fromGdt:
                GdtAdManager.getInstance().loadAd(item, plot, view, AdConstants.AdFrom.fromNone, listener);
                break;
            default:
                listener.onAdLoadFailed(plot, -99);
        }
    }

    /** Every entry of a slot; empty when ads are off or the slot is off. */
    private List<AdItemModel2> allItems(AdConstants.AdPlot adPlot) {
        AdConfigModel2 config = getAdConfig();
        AdListModel2 list = config == null || !config.isEnable() ? null : listOf(config, adPlot);
        return list == null || !list.isAdUseable() ? new ArrayList<>() : list.getAdList();
    }

    private static AdListModel2 listOf(AdConfigModel2 config, AdConstants.AdPlot adPlot) {
        switch (adPlot) {
            case SPLASH:
                return config.getSplashAd();
            case TASK_MENUS:
                return config.getTaskMenus();
            case TASK_TIME_LIMIT:
                return config.getTaskTimeLimit();
            case TASK_WELFARE:
                return config.getTaskWelfare();
            case WITHDRAW_KA:
                return config.getWithdrawKAAd();
            case WITHDRAW_SPECIAL_KA:
                return config.getWithdrawSpecialKAAd();
            default:
                return null;
        }
    }
}
