/*
 * Singleton that holds the weather screens' ad configuration and sends ad work to three sources:
 * the CPC, Pangolin and GDT managers. getAdConfig resolves the config lazily, trying memory, then
 * AppStartManager, then JSON stored in SpUtil, then a bundled asset. requestAdConfig fetches a
 * fresh config from WeatherService, saves it with its menus, and notifies the listeners added
 * through addConfigListener. Slot lookups through getAdListByPlot feed loadAd, which starts from
 * the slot's first item and moves to backup items on -99 failures. filterFeedAds fills feed ad
 * items from source pools, swaps in a substitute source or removes the item, and starts a config
 * refresh when an item's ad version differs from the config.
 */
package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdConfigResponse;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.weather.model.WeatherSuggestion;
import com.selvirel.sdk.weather.service.WeatherService;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.gdt.GdtAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.WeatherPushAdView;
import com.selvirel.video.qkdbase.manager.removead.RemoveAdManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * Only reached through getInstance, so every caller shares the fields below, including the config
 * cache, the request guard and the listener list.
 */
public class WeatherAdManager {

    /**
     * Key that saveAdConfig writes the config under and that getAdConfig reads back as a JSON
     * string.
     */
    public final static String AD_CONFIG_KEY = "key_ad_config_weather";

    public static final String TAG = "WeatherAdManager";

    /**
     * Active config. Once it is non-null, getAdConfig returns it without checking any other
     * source, and only saveAdConfig replaces it.
     */
    private AdConfigModel2 adConfig;
    /**
     * Set only in saveAdConfig. The stored and asset configs restore the ad model but not the
     * menus, so the menu getters return null until a config is saved.
     */
    private WeatherAdMenus weatherAdMenus;
    /**
     * Last config JSON text. It is written after a network response, when the stored string is
     * parsed, and when the asset is read.
     */
    private String configJson;
    /**
     * Config parsed from the asset, reused after the first successful read. If reading or parsing
     * fails it stays null, so the next call tries the asset again.
     */
    private AdConfigModel2 localAdConfig;
    /**
     * Time of the last request that passed the 5 s throttle in requestAdConfig.
     */
    private long lastRequestTime;
    /**
     * Guard read by refreshConfigIfVersionChanged so that a run of feed items with a new version
     * starts one request rather than one each.
     */
    private boolean isRequesting;
    private AdPersonalLayout personalLayout;
    /**
     * Copied from the config on every getAdListByPlot call. The getters re-read the config while
     * the value is zero or negative.
     */
    private int refreshFrequency;
    private int leftFloatRefreshCount;
    /**
     * Created on the first showWeatherPushAd call, bound to the looper of the thread that makes
     * that call. It holds at most one pending push-ad task.
     */
    private Handler handler;
    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification without
     * breaking the loop. Each listener is called on every success or failure until it is removed
     * or reset runs.
     */
    private List<OnGetWeatherAdConfigListener> configListeners = new CopyOnWriteArrayList<>();

    public static WeatherAdManager getInstance() {
        return Holder.INSTANCE;
    }

    public void requestAdConfig() {
        // Calls less than 5000 ms after the last one are dropped, and a dropped call leaves no
        // request marked as in flight. The timestamp is set before the request completes, so a
        // failed request also blocks retries for 5 s.
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 5000) {
            isRequesting = false;
            return;
        }
        lastRequestTime = currentTime;
        // The response body is parsed into AdConfigResponse, and listeners receive the ad config
        // and the menus from that same response.
        WeatherService.getAdConfig().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared before parsing, so later version checks can request again even if
                // parsing throws.
                isRequesting = false;
                String body = response.body();
                try {
                    AdConfigResponse adConfigResponse = JsonUtil.fromJson(body, AdConfigResponse.class);
                    // A body that parses to null counts as a failure for listeners.
                    if (adConfigResponse == null) {
                        notifyConfigFailed();
                        return;
                    }
                    AdConfigResponse.AdConfig2 data = adConfigResponse.getData();
                    // A response whose data lacks an ad config is reported as a failure, and any
                    // menus it carried are dropped.
                    if (data != null && data.getAdConfig() != null) {
                        AdConfigModel2 adConfigModel2 = data.getAdConfig();
                        WeatherAdMenus weatherAdMenus = data.getWeatherAdMenus();
                        // Saved before listeners run, so a listener that calls getTopAdMenu or
                        // getAdListByPlot sees the new values.
                        saveAdConfig(adConfigModel2, weatherAdMenus);
                        setConfigJson(JsonUtil.toJson(adConfigModel2));
                        if (configListeners != null && !configListeners.isEmpty()) {
                            for (OnGetWeatherAdConfigListener listener : configListeners) {
                                listener.onGetConfig(adConfigModel2, weatherAdMenus);
                            }
                        }
                    } else {
                        notifyConfigFailed();
                    }
                } catch (Throwable throwable) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isRequesting = false;
                notifyConfigFailed();
            }

            private void notifyConfigFailed() {
                if (configListeners != null && !configListeners.isEmpty()) {
                    for (OnGetWeatherAdConfigListener listener : configListeners) {
                        listener.onGetConfigFailed();
                    }
                }
            }
        });
    }

    /**
     * Synchronized writer for the JSON text. getAdConfig and loadLocalAdConfig assign the field
     * directly.
     */
    public synchronized void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    /**
     * Persists the config and replaces the one in memory. A null config changes nothing, but null
     * menus overwrite any menus held before.
     */
    public void saveAdConfig(AdConfigModel2 config, WeatherAdMenus menus) {
        if (config == null) {
            return;
        }
        SpUtil.putValue(AD_CONFIG_KEY, config);
        adConfig = config;
        this.weatherAdMenus = menus;
    }

    /**
     * Fallback chain. On a fresh install with no network response yet, AppStartManager returns
     * null and SpUtil holds an empty string, so the asset config is cached in adConfig. If every
     * source yields null, adConfig stays null and the whole chain runs again on the next call.
     */
    private AdConfigModel2 getAdConfig() {
        if (adConfig == null) {
            DLog.d("AdManager2 getAdConfig init 1");
            adConfig = AppStartManager.getInstance().getAdConfig();
            if (adConfig == null) {
                String adConfigJson = SpUtil.getString(AD_CONFIG_KEY, "");
                if (TextUtils.isEmpty(adConfigJson)) {
                    adConfig = loadLocalAdConfig();
                    return adConfig;
                }
                // configJson is taken from storage only on this path. Configs from AppStartManager
                // or the network set it elsewhere or not at all.
                configJson = adConfigJson;
                // If parsing yields null, the method returns null and the next call repeats the
                // lookup.
                adConfig = JsonUtil.fromJson(adConfigJson, AdConfigModel2.class);
            }
            DLog.d("AdManager2 getAdConfig init 2");
        }
        return adConfig;
    }

    public AdConfigModel2 loadLocalAdConfig() {
        if (localAdConfig == null) {
            try {
                StringBuilder builder = new StringBuilder();
                AssetManager assets = ContextUtil.getContext().getAssets();
                // Lines are appended without their line breaks, which JSON parsing tolerates.
                BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("weather_ad_config.json")));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                configJson = builder.toString();
                localAdConfig = JsonUtil.fromJson(builder.toString(), AdConfigModel2.class);
            } catch (Throwable e) {
            }
        }
        return localAdConfig;
    }

    /**
     * Returns null for a null plot, a missing or disabled config, or a plot not listed in the
     * switch. As a side effect, it overwrites refreshFrequency and leftFloatRefreshCount with the
     * values of whichever config served this lookup.
     */
    public AdListModel2 getAdListByPlot(AdConstants.AdPlot adPlot) {
        if (adPlot == null) {
            return null;
        }
        AdConfigModel2 adConfigModel2 = getAdConfig();
        if (adConfigModel2 == null || !adConfigModel2.isEnable()) {
            return null;
        }
        refreshFrequency = adConfigModel2.getWeatherAdRefreshFrequency();
        leftFloatRefreshCount = adConfigModel2.getWeatherLeftFloatRefreshCount();
        // Each weather plot maps to one field of the config. Other plots fall through to the null
        // return.
        switch (adPlot) {
            case WEATHER_NEWS_FEED:
                return adConfigModel2.getNewsFeedAd();
            case WEATHER_TOP_STRIPE:
                return adConfigModel2.getTopStripeAd();
            case WEATHER_TEXTUAL:
                return adConfigModel2.getTextualAd();
            case WEATHER_SUPERSCRIPT_TEXTUAL_1:
                return adConfigModel2.getSuperscriptTextualAd1();
            case WEATHER_SUPERSCRIPT_TEXTUAL_2:
                return adConfigModel2.getSuperscriptTextualAd2();
            case WEATHER_IMAGE_STRIPE_1:
                return adConfigModel2.getImageStripeAd1();
            case WEATHER_IMAGE_STRIPE_2:
                return adConfigModel2.getImageStripeAd2();
            case WEATHER_IMAGE_STRIPE_7W_1:
                return adConfigModel2.getImageStripeAd7w1();
            case WEATHER_IMAGE_STRIPE_7W_2:
                return adConfigModel2.getImageStripeAd7w2();
            case WEATHER_IMAGE_STRIPE_AQI_1:
                return adConfigModel2.getImageStripeAdAqi1();
            case WEATHER_IMAGE_STRIPE_AQI_2:
                return adConfigModel2.getImageStripeAdAqi2();
            case WEATHER_LOCATION:
                return adConfigModel2.getLocationBottomAd();
            case WEATHER_EXIT_INTERCEPT:
                return adConfigModel2.getExitInterceptAd();
            case WEATHER_LOCK_SCREEN:
                return adConfigModel2.getLockScreenAd();
            case WEATHER_PUSH:
                return adConfigModel2.getWeatherHomePushAd();
            case WEATHER_LEFT_FLOAT:
                return adConfigModel2.getWeatherLeftFloatAd();
            case WEATHER_LEFT_FLOAT_7W:
                return adConfigModel2.getWeatherLeftFloatAd7w();
            case WEATHER_LEFT_FLOAT_AQI:
                return adConfigModel2.getWeatherLeftFloatAdAqi();
        }
        return null;
    }

    /**
     * Example: the cached value is 0 and the config says 30, so the method stores and returns 30.
     * Later calls return 30 without reading the config until getAdListByPlot overwrites the value.
     * If the config also gives 0, every call reads the config again.
     */
    public int getRefreshFrequency() {
        if (refreshFrequency <= 0) {
            AdConfigModel2 adConfigModel2 = getAdConfig();
            if (adConfigModel2 != null) {
                refreshFrequency = adConfigModel2.getWeatherAdRefreshFrequency();
            }
        }
        return refreshFrequency;
    }

    /**
     * Same lazy rule as getRefreshFrequency: the config is read only while the cached count is
     * zero or negative.
     */
    public int getLeftFloatRefreshCount() {
        if (leftFloatRefreshCount <= 0) {
            AdConfigModel2 adConfigModel2 = getAdConfig();
            if (adConfigModel2 != null) {
                leftFloatRefreshCount = adConfigModel2.getWeatherLeftFloatRefreshCount();
            }
        }
        return leftFloatRefreshCount;
    }

    /**
     * Null until saveAdConfig has stored menus. bindWeatherTopAdMenu waits for the config in that
     * case.
     */
    public AdMenu getTopAdMenu() {
        WeatherAdMenus adMenus = getAdMenus();
        if (adMenus == null) {
            return null;
        }
        return adMenus.getWeatherTopAdMenu();
    }

    public AdMenu getBubbleFloatAdMenu() {
        WeatherAdMenus adMenus = getAdMenus();
        if (adMenus == null) {
            return null;
        }
        return adMenus.getBubbleFloatAdMenu();
    }

    /**
     * The list, and the items in it, come straight from the saved menus, and preloadAdResources
     * reads their icon URLs.
     */
    public List<WeatherSuggestion.Item> getLifeIndexAdMenus() {
        WeatherAdMenus adMenus = getAdMenus();
        if (adMenus == null) {
            return null;
        }
        return adMenus.getLifeIndexAdMenus();
    }

    private WeatherAdMenus getAdMenus() {
        return weatherAdMenus;
    }


    /**
     * Stricter than getAdListByPlot: the slot must also report isAdUseable. The returned list may
     * still be empty.
     */
    public List<AdItemModel2> getAdItemList(AdConstants.AdPlot adPlot) {
        AdConfigModel2 adConfigModel2 = getAdConfig();
        if (adConfigModel2 == null || !adConfigModel2.isEnable()) {
            return null;
        }
        AdListModel2 adListModel2 = getAdListByPlot(adPlot);
        if (adListModel2 == null || !adListModel2.isAdUseable()) {
            return null;
        }
        return adListModel2.getAdList();
    }

    /**
     * Returns the slot id of the first item from the given source, or null when the slot or the
     * source is absent. loadSavedAd uses it when reporting an empty CPC cache.
     */
    public String getAdSlotId(AdConstants.AdPlot adPlot, int adFrom) {
        List<AdItemModel2> adItemModels = getAdItemList(adPlot);
        if (adItemModels == null) {
            return null;
        }
        for (AdItemModel2 itemModel : adItemModels) {
            if (itemModel.getAdFrom() == adFrom) {
                return itemModel.getAdSlotId();
            }
        }
        return null;
    }

    /**
     * Always binds under the WEATHER_NEWS_FEED plot. The click listener is cleared first, so a
     * listener set earlier on this view does not survive the rebind. A source value that matches
     * no case leaves the view with its source set and nothing bound.
     */
    public void loadLargeImageAd(int adFromEX, IWeatherLargeImageAdView view, NewsItemModel newsItemModel, OnAdActionListener adActionListener, String page) {
        view.setAdFrom(adFromEX);
        view.setOnAdClickListener(null);
        switch (adFromEX) {
            case AdConstants.AdFrom.fromCpc:
                CpcAdManager2.getInstance().bindFeedAd(AdConstants.AdPlot.WEATHER_NEWS_FEED, newsItemModel, view, adActionListener, page);
                break;
            case AdConstants.AdFrom.fromPangolin:
                PangolinAdManager.getInstance().bindFeedAd(AdConstants.AdPlot.WEATHER_NEWS_FEED, newsItemModel, view, adActionListener, page);
                break;
            case AdConstants.AdFrom.fromGdt:
                GdtAdManager.getInstance().bindFeedAd(AdConstants.AdPlot.WEATHER_NEWS_FEED, newsItemModel, view, adActionListener, page);
                break;
        }
    }

    public void loadAdDelayed(AdConstants.AdPlot adPlot, IWeatherAdView view) {
        // The delay falls between 1500 and 2999 ms. nextInt(1500) returns 0 to 1499.
        int delayTime = 1500 + new Random().nextInt(1500);
        // Posted through the view, so the load runs on that view's UI thread after the delay.
        view.getCurrentView().postDelayed(() -> loadAdWithDefaultListener(adPlot, view), delayTime);
    }

    public void loadAdWithDefaultListener(AdConstants.AdPlot adPlot, IWeatherAdView view) {
        loadAd(adPlot, view, null);
    }

    /**
     * -99 is the failure code for "no ad here". A missing slot reports it and leaves the view
     * visible, while a slot with an empty list also hides the view. Only the first item is tried
     * here, and later attempts come from AdUtil's backup items.
     */
    public void loadAd(AdConstants.AdPlot adPlot, IWeatherAdView view, OnLoadAdListener listener) {
        if (view == null) {
            return;
        }
        view.setAdPlot(adPlot);
        final AdListModel2 adListModel2 = getAdListByPlot(adPlot);
        if (adListModel2 == null) {
            if (listener != null) {
                listener.onAdLoadFailed(adPlot, -99);
            }
            return;
        }
        List<AdItemModel2> adItemModels = adListModel2.getAdList();
        if (adItemModels == null || adItemModels.isEmpty()) {
            view.setVisibility(View.GONE);
            DLog.d("WeatherAdManager", adPlot + " no ad-- ");
            if (listener != null) {
                listener.onAdLoadFailed(adPlot, -99);
            }
            return;
        }
        AdItemModel2 itemModel2 = adItemModels.get(0);
        view.setAdFrom(itemModel2.getAdFrom());
        view.setAdInfo(itemModel2);
        view.registerObserver();
        // fromNone marks this as the first attempt rather than a fallback from another source.
        loadAdWithFallback(AdConstants.AdFrom.fromNone, adPlot, view, listener, itemModel2);
    }

    /**
     * adFrom is the source that failed before this attempt, or fromNone on the first one, and is
     * passed on to the source manager. Example: CPC fails with -99 and the backup is Pangolin, so
     * Pangolin loads with adFrom set to CPC. If Pangolin then fails with another code, the caller
     * gets that code and view.onAdFailed is not called. An item from an unknown source triggers no
     * callback at all.
     */
    private void loadAdWithFallback(int adFrom, AdConstants.AdPlot adPlot, IWeatherAdView view, OnLoadAdListener listener, AdItemModel2 itemModel) {
        OnLoadAdListener loadAdListener = new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int errorCode) {
                if (errorCode == -99) {
                    // The backup item comes from AdUtil.getBackupAdItem for the failed source with
                    // the requested plot. A backup that also fails with -99 falls back again from
                    // its own source.
                    AdItemModel2 itemModel2 = AdUtil.getBackupAdItem(itemModel.getAdFrom(), adPlot);
                    if (itemModel2 != null) {
                        DLog.e(TAG, adPlot + ", failed ad = " + itemModel.getAdFrom() + ", bindSave  = " + itemModel2.getAdFrom());
                        loadAdWithFallback(itemModel.getAdFrom(), adPlot, view, listener, itemModel2);
                    } else {
                        view.onAdFailed();
                        if (listener != null) {
                            listener.onAdLoadFailed(adPlot, errorCode);
                        }
                        DLog.e(TAG, adPlot + ", failed ad = " + itemModel.getAdFrom() + ", no save ad -----");
                    }
                } else {
                    if (listener != null) {
                        listener.onAdLoadFailed(adPlot, errorCode);
                    }
                    DLog.e(TAG, adPlot + ", failed save ad = " + itemModel.getAdFrom());
                }
            }

            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot adPlot, int fromEX) {
                if (listener != null) {
                    listener.onAdLoadSuccess(adPlot, fromEX);
                }
                DLog.e(TAG, adPlot + ", onAdLoadSuccess ad = " + itemModel.getAdFrom());
            }
        };

        switch (itemModel.getAdFrom()) {
            case AdConstants.AdFrom.fromCpc:
                CpcAdManager2.getInstance().loadAd(itemModel, adPlot, view, adFrom, loadAdListener);
                break;
            case AdConstants.AdFrom.fromPangolin:
                PangolinAdManager.getInstance().loadAd(itemModel, adPlot, view, adFrom, loadAdListener);
                break;
            case AdConstants.AdFrom.fromGdt:
                GdtAdManager.getInstance().loadAd(itemModel, adPlot, view, adFrom, loadAdListener);
                break;
        }
    }

    /**
     * Waits 800 ms, then reads the saved menus. If none are saved yet, it registers a listener
     * that binds the icon when a config arrives or hides the view when the request fails. That
     * listener stays registered, so each later config response binds the view again.
     */
    public void bindWeatherTopAdMenu(Activity activity, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        view.postDelayed(() -> {
            if (view == null) {
                return;
            }
            DLog.info(TAG, "bindWeatherTopAdMenu  1 ");
            AdMenu adMenu = getTopAdMenu();
            if (adMenu == null) {
                addConfigListener(new OnGetWeatherAdConfigListener() {
                    @Override
                    public void onGetConfig(AdConfigModel2 configModel2, WeatherAdMenus weatherAdMenus) {
                        bindAdMenu(weatherAdMenus == null ? null : weatherAdMenus.getWeatherTopAdMenu(), activity, view);
                    }

                    @Override
                    public void onGetConfigFailed() {
                        DLog.d(TAG, "1 bindWeatherTopAdMenu  is null ");
                        view.setVisibility(View.GONE);
                    }
                });
                return;
            }
            bindAdMenu(adMenu, activity, view);
        }, 800);
    }

    /**
     * Same flow as bindWeatherTopAdMenu, but it reads the bubble-float menu from the saved or
     * newly received menus.
     */
    public void bindWeatherBubbleFloatAdMenu(Activity activity, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        view.postDelayed(() -> {
            if (view == null) {
                return;
            }
            DLog.info(TAG, "bindWeatherBubbleFloatAdMenu  2 ");
            AdMenu adMenu = getBubbleFloatAdMenu();
            if (adMenu == null) {
                DLog.d(TAG, "2 bindWeatherBubbleFloatAdMenu  is null ");
                addConfigListener(new OnGetWeatherAdConfigListener() {
                    @Override
                    public void onGetConfig(AdConfigModel2 configModel2, WeatherAdMenus weatherAdMenus) {
                        bindAdMenu(weatherAdMenus == null ? null : weatherAdMenus.getBubbleFloatAdMenu(), activity, view);
                    }

                    @Override
                    public void onGetConfigFailed() {
                        DLog.d(TAG, "1 bindWeatherTopAdMenu  is null ");
                        view.setVisibility(View.GONE);
                    }
                });
                return;
            }
            bindAdMenu(adMenu, activity, view);
        }, 800);
    }

    private void bindAdMenu(AdMenu adMenu, Activity activity, SimpleDraweeView view) {
        // A config that came without this menu hides the icon, as a failed config does.
        if (adMenu == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // The icon is decoded at 46 dp square with center crop. Clicks open the menu's jump URL
        // through RouterUtil with the given activity.
        LoadImageUtil.loadImage(view, adMenu.getIcon(), R.color.transparent, new ResizeOptions(ScreenUtil.dp2px(46.0F), ScreenUtil.dp2px(46.0F)), ScalingUtils.ScaleType.CENTER_CROP, 0, null);
        view.setOnClickListener(v -> {
            RouterUtil.openSpecifiedPage(activity, Uri.parse(adMenu.getJumpUrl()));
        });
    }

    /**
     * Does nothing unless the config is enabled and the push slot is usable. Clearing the handler
     * first means repeated calls keep only the latest pending push. The delay is configured in
     * seconds, so a value of 5 schedules the view after 5000 ms.
     */
    public void showWeatherPushAd(Context context) {
        AdConfigModel2 adConfigModel2 = getAdConfig();
        if (adConfigModel2 == null || !adConfigModel2.isEnable()) {
            return;
        }
        AdListModel2 pushAd = adConfigModel2.getWeatherHomePushAd();
        if (pushAd == null || !pushAd.isAdUseable()) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacksAndMessages(null);
        int delayTime = adConfigModel2.getWeatherPushDelayTime();
        handler.postDelayed(() -> {
            if (context == null) {
                return;
            }
            // A new push view is created each time the task runs and is loaded with no outside
            // listener.
            WeatherPushAdView adView = new WeatherPushAdView(context);
            loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_PUSH, adView);
        }, delayTime * 1000);
    }

    /**
     * Each call replaces the held layout. A failure anywhere in the load or fallback chain nulls
     * it, so getPersonalLayout returns null. On success it is kept for the caller to show.
     */
    public void showExitInterceptAd(Context context) {
        personalLayout = new AdPersonalLayout(context);
        loadAd(AdConstants.AdPlot.WEATHER_EXIT_INTERCEPT, personalLayout, new OnLoadAdListener() {
            @Override
            public void onAdLoadFailed(AdConstants.AdPlot adPlot, int fromEX) {
                personalLayout = null;
            }

            @Override
            public void onAdLoadSuccess(AdConstants.AdPlot adPlot, int fromEX) {
            }
        });
    }

    public AdPersonalLayout getPersonalLayout() {
        return personalLayout;
    }

    /**
     * Synchronized so that two batches do not renumber and trim lists at the same time. Example:
     * data [news, ad, news, ad] with listPositionStart 10 and startPosition 2. The first ad gets
     * item position 2, list position 12 and index 1, and the second gets 4, 14 and index 3, both
     * with brush 2.
     */
    public synchronized void filterFeedAds(AdConstants.AdPlot adPlot, boolean isInsert, int startPosition, int listPositionStart, List<NewsItemModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // 去除广告数据
        if (RemoveAdManager.getInstance().isAdRemoved()) {
            Iterator<NewsItemModel> iterator = data.iterator();
            while (iterator.hasNext()) {
                NewsItemModel itemModel = iterator.next();
                if (itemModel.getItemType() == NewsItemModel.ITEM_AD) {
                    iterator.remove();
                }
            }
            return;
        }
        // Ad items and their indexes are collected before any removal, which is why handleFeedAd
        // subtracts removeCount.
        List<NewsItemModel> itemModels = new ArrayList<>();
        for (int position = 0; position < data.size(); position++) {
            NewsItemModel model = data.get(position);
            if (model.getItemType() == NewsItemModel.ITEM_AD) {
                model.setAdItemPosition(position + 1);
                model.setAdListPosition(position + 1 + listPositionStart);
                model.setAdBrush(startPosition);
                // Data from an earlier pass is cleared, so only a pool hit in loadSavedAd fills
                // the item again.
                model.setAdData(null);
                model.setAdPosition(position);
                itemModels.add(model);
            }
        }
        if (itemModels.size() == 0) {
            return;
        }
        int removeCount = 0;
        for (NewsItemModel model : itemModels) {
            DLog.d(TAG, "//// initFeedAd");
            // handleFeedAd returns false only when it removed an item. Example: if the ad at index
            // 1 is removed, the ad stored at index 3 is looked up at 3 − 1 = 2 in the shortened
            // list.
            if (!handleFeedAd(adPlot, model, data, isInsert, removeCount)) {
                removeCount++;
            }
        }
    }

    private boolean handleFeedAd(AdConstants.AdPlot adPlot, final NewsItemModel model, final List<NewsItemModel> data, final boolean isInsert, int removeCount) {
        if (model == null) {
            return true;
        }
        // Shifts the stored index back by the number of items already removed from this batch.
        final int adPosition = model.getAdPosition() - removeCount;
        int adFrom = model.getAdFrom();
        DLog.d(TAG, "AdManager initFeedAd--adFrom = " + adFrom);
        // When AdUtil.isAdPermissionDenied rejects adFrom, the primary source is skipped and the
        // code goes straight to the substitute path below.
        if (!AdUtil.isAdPermissionDenied(adFrom)) {
            // 有广告权限
            if (loadSavedAd(adPlot, adFrom, AdConstants.AdFrom.fromNone, model)) {
                return true;
            } else {
                // A CPC item with an empty pool is removed at once and gets no substitute source.
                if (adFrom == AdConstants.AdFrom.fromCpc) {
                    DLog.d(TAG, adPlot + " cpc and substitute unable~ remove ad");
                    if (ListUtils.isValidIndex(adPosition, data)) {
                        data.remove(adPosition);
                    }
                    return false;
                }
            }
        } else {
            DLog.d(TAG, adPlot + " PermissionDenied~ getSaveAd");
        }
        // A CPC item rejected by the permission check stays in the list with no ad data.
        if (adFrom == AdConstants.AdFrom.fromCpc) {
            return true;
        }
        final int substitute = AdUtil.getSubstituteAdFrom(adFrom, adPlot);
        boolean substituteUseFul = loadSavedAd(adPlot, substitute, adFrom, model);
        if (substituteUseFul) {
            // 替换广告位
            model.setAdFrom(substitute);
            Log.d(TAG, "getSavedAd from = " + model.getAdFrom());
            return true;
        } else {
            // 没有广告位
            DLog.d(TAG, adPlot + " getSaveAd failed ~ remove ad item adPosition = " + adPosition);
            if (ListUtils.isValidIndex(adPosition, data)) {
                DLog.d(TAG, adPlot + " getSaveAd failed ~ remove ad ///");
                data.remove(adPosition);
                return false;
            }
            // When ListUtils.isValidIndex rejects adPosition nothing is removed, and true keeps
            // removeCount from advancing.
            return true;
        }
    }

    /**
     * May first start a config refresh for the item's ad version, then records the report value of
     * adFromEX and takes one ad from the chosen source's pool. It returns true only when the pool
     * returns data, and stores that data on the item. A source that matches no case returns false.
     */
    private boolean loadSavedAd(AdConstants.AdPlot adPlot, int adFrom, int adFromEX, NewsItemModel itemModel) {
        refreshConfigIfVersionChanged(itemModel.getAdVersion());
        itemModel.setAdSaveFromEX(AdUtil.getReportFromEx(adFromEX));
        Object adData = null;
        switch (adFrom) {
            case AdConstants.AdFrom.fromCpc:
                DLog.d("AdManager getAdFromPool--CPC-- AdPlot = " + adPlot);
                adData = CpcAdPoolManager2.getInstance().getAdFromPool(adPlot);
                DLog.d(TAG, adPlot + " cpc\u5e7f\u544a AdData is null = " + (adData == null) + ", isSave = " + (adFromEX != AdConstants.AdFrom.fromNone));
                if (adData == null) {
                    String fromEx = AdUtil.getReportFromEx(adFromEX);
                    // A "-99" report value is sent as a null fromEx in the empty-cache report.
                    if (fromEx.equals("-99")) {
                        fromEx = null;
                    }
                    ReportUtil.reportCpcCacheEmpty(ReportInfo.newInstance().setFrom("1").setPosition(AdUtil.getReportPosition(adPlot)).setSlotId(getAdSlotId(adPlot, AdConstants.AdFrom.fromCpc)).setErrorMsg("cpc only cache ad cache is empty").setBrush(String.valueOf(itemModel.getAdBrush())).setItemPosition(String.valueOf(itemModel.getAdItemPosition())).setFromEx(fromEx));
                }
                break;
            case AdConstants.AdFrom.fromPangolin:
                DLog.d("AdManager getAdFromPool--PLG-- AdPlot = " + adPlot);
                // The item's 1-based position in the batch is passed to the pool as a string
                // position id, and GDT below does the same.
                String plugPositionId = String.valueOf(itemModel.getAdItemPosition());
                adData = PangolinAdManager.getInstance().getAdFromPool(adPlot, plugPositionId, adFromEX);
                DLog.d(TAG, adPlot + " \u7a7f\u5c71\u7532\u5e7f\u544a AdData is null = " + (adData == null) + ", isSave = " + (adFromEX != AdConstants.AdFrom.fromNone));
                break;
            case AdConstants.AdFrom.fromGdt:
                DLog.d("AdManager getAdFromPool--GDT-- AdPlot = " + adPlot);
                String gdtPositionId = String.valueOf(itemModel.getAdItemPosition());
                adData = GdtAdManager.getInstance().getAdFromPool(adPlot, gdtPositionId, adFromEX);
                DLog.d(TAG, adPlot + " \u5e7f\u70b9\u901a AdData is null = " + (adData == null) + ", isSave = " + (adFromEX != AdConstants.AdFrom.fromNone));
                break;
        }
        if (adData != null) {
            itemModel.setAdData(adData);
            return true;
        }
        return false;
    }

    /**
     * Example: an item carries version "v3" and the config has "v2", so isRequesting is set and a
     * request starts. Later items in the same batch return early while that request is in flight.
     */
    private void refreshConfigIfVersionChanged(String adVersion) {
        if (TextUtils.isEmpty(adVersion)) {
            return;
        }
        // A request already in flight is not repeated. isRequesting is cleared by the network
        // callbacks, or at once when requestAdConfig drops the call within 5 s of the last one.
        if (isRequesting) {
            return;
        }
        AdConfigModel2 adConfigModel2 = getAdConfig();
        // With no config from any source, any non-empty version starts a request.
        if (adConfigModel2 == null) {
            isRequesting = true;
            requestAdConfig();
            return;
        }
        if (TextUtils.equals(adVersion, adConfigModel2.getAdVersion())) {
            return;
        }
        isRequesting = true;
        requestAdConfig();
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice, and removeConfigListener
     * drops one occurrence.
     */
    public void addConfigListener(OnGetWeatherAdConfigListener configListener) {
        if (configListeners == null) {
            configListeners = new CopyOnWriteArrayList<>();
        }
        configListeners.add(configListener);
    }

    public void removeConfigListener(OnGetWeatherAdConfigListener configListener) {
        if (configListeners == null || configListeners.isEmpty()) {
            return;
        }
        configListeners.remove(configListener);
    }

    /**
     * Drops all listeners, including the pending menu binders, and the exit layout. The config,
     * the menus and the handler stay as they are.
     */
    public void reset() {
        personalLayout = null;
        if (configListeners != null) {
            configListeners.clear();
        }
    }

    /** Start-up: fetches the ad config and the weather ad menus. */
    public void init() {
        // Subject to the 5 s throttle in requestAdConfig like any other call.
        requestAdConfig();
    }

    /** Fills the news-feed ad pools of every source the feed slot names (and CPC, the substitute). */
    public void preloadAds(Context context) {
        // If the config is disabled or the feed slot is unusable, the method returns here and the
        // CPC pool is not preloaded either. CPC items in the list match no case, because the CPC
        // pool is preloaded once after the loop.
        List<AdItemModel2> items = getAdItemList(AdConstants.AdPlot.WEATHER_NEWS_FEED);
        if (items == null) {
            return;
        }
        for (AdItemModel2 item : items) {
            switch (item.getAdFrom()) {
                case AdConstants.AdFrom.fromPangolin:
                    PangolinAdManager.getInstance().preload(AdConstants.AdPlot.WEATHER_NEWS_FEED);
                    break;
                case AdConstants.AdFrom.fromGdt:
                    GdtAdManager.getInstance().preload(AdConstants.AdPlot.WEATHER_NEWS_FEED);
                    break;
            }
        }
        CpcAdPoolManager2.getInstance().preload(AdConstants.AdPlot.WEATHER_NEWS_FEED);
    }

    /** Fetches the images ads will show soon (menu icons, URL splash covers) into the disk cache. */
    public void preloadAdResources(Context context) {
        List<String> urls = new ArrayList<>();
        // Menu getters return null until saveAdConfig has stored menus, so before the first
        // network config only splash covers are prefetched.
        if (getTopAdMenu() != null) {
            urls.add(getTopAdMenu().getIcon());
        }
        if (getBubbleFloatAdMenu() != null) {
            urls.add(getBubbleFloatAdMenu().getIcon());
        }
        if (getLifeIndexAdMenus() != null) {
            for (WeatherSuggestion.Item item : getLifeIndexAdMenus()) {
                urls.add(item.getIconUrl());
            }
        }
        // Splash covers come from the separate AdManager2 singleton, and each collected URL is
        // prefetched as it is.
        for (AdItemModel2 item : AdManager2.getInstance().getUrlSplashList()) {
            urls.add(item.getCoverImg());
        }
        for (String url : urls) {
            LoadImageUtil.prefetchImage(url);
        }
    }

    /** The app closes: pending push ad dropped, pooled ads let go. */
    public void release() {
        // A push view that is scheduled but not yet created is never created. The handler itself
        // is kept and reused by the next showWeatherPushAd call.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        CpcAdPoolManager2.getInstance().release();
        PangolinAdManager.getInstance().release();
        GdtAdManager.getInstance().release();
    }

    /**
     * onGetConfig may receive null menus. onGetConfigFailed follows a network failure, a body that
     * parses to null, or data without an ad config. When parsing throws, neither method is called.
     */
    public interface OnGetWeatherAdConfigListener {
        void onGetConfig(AdConfigModel2 configModel2, WeatherAdMenus weatherAdMenus);

        void onGetConfigFailed();
    }

    /**
     * The nested class is initialized on the first getInstance call, so the instance is created
     * lazily under the JVM's class-initialization locking.
     */
    private static class Holder {
        private static WeatherAdManager INSTANCE = new WeatherAdManager();
    }
}
