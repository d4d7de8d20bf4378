/*
 * Loads GDT native ads through NativeUnifiedAD and binds them into the app's ad views. loadAd
 * requests one ad for a slot, fills in title, description and image through AdBinder, and reports
 * show and click against the slot id. bindFeedAd does the same for an ad a feed item holds but
 * reports against the item. getAdFromPool and preload share an AdPool per slot: each take starts a
 * refill sized to what the pool lacks, and either load callback ends it.
 */
package com.selvirel.video.qkdbase.ad.gdt;

import android.view.View;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdBinder;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdPool;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;

import java.util.Collections;
import java.util.List;

/**
 * GDT (Tencent) native ads (source 3): loads one into a slot, and keeps a pool for feed places.
 */
public class GdtAdManager {

    private static final int FROM = AdConstants.AdFrom.fromGdt;
    private static final GdtAdManager INSTANCE = new GdtAdManager();

    /**
     * Take, refill and clear all go through AdPool's synchronized methods, so an add from a load
     * callback and a take from the feed do not interleave.
     */
    private final AdPool<NativeUnifiedADData> pool = new AdPool<>();

    public static GdtAdManager getInstance() {
        return INSTANCE;
    }

    /** Loads an ad of the item's slot into view; -99 to the listener when there is none. */
    public void loadAd(AdItemModel2 item, AdConstants.AdPlot plot, IWeatherAdView view, int fromEX, OnLoadAdListener listener) {
        // Each call builds its own NativeUnifiedAD, and loadData(1) at the end asks it for one ad.
        new NativeUnifiedAD(item.getAdSlotId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first returned ad is used, as one was asked for.
                NativeUnifiedADData ad = ads.get(0);
                AdBinder.bindNative(view, FROM, ad.getTitle(), ad.getDesc(), ad.getImgUrl());
                // The ad is bound to the native container, with the view's current view as the
                // single entry in the clickable list.
                ad.bindAdToView(view.getNativeAdContainer(), Collections.singletonList(view.getCurrentView()), new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        AdBinder.reportShow(plot, FROM, item.getAdSlotId());
                    }

                    @Override
                    public void onADClicked() {
                        AdBinder.reportClick(plot, FROM, item.getAdSlotId());
                    }
                });
                // Success goes to the listener through AdBinder.shown once binding is done, before
                // GDT reports the exposure.
                AdBinder.shown(view, plot, fromEX, listener);
            }

            @Override
            public void onNoAD(String reason) {
                DLog.d(WeatherAdManager.TAG, plot + " gdt no ad: " + reason);
                // The reason is only logged; the listener gets -99.
                listener.onAdLoadFailed(plot, -99);
            }
        }).loadData(1);
    }

    /** Binds the pooled ad a feed item holds into its view. */
    public void bindFeedAd(AdConstants.AdPlot plot, NewsItemModel model, IWeatherLargeImageAdView view, OnAdActionListener listener, String page) {
        // A null ad or another network's ad fails the instanceof test, so the view is hidden and
        // nothing is bound.
        if (!(model.getAdData() instanceof NativeUnifiedADData)) {
            view.setVisibility(View.GONE);
            return;
        }
        NativeUnifiedADData ad = (NativeUnifiedADData) model.getAdData();
        // The feed variant bindFeedNative is used here, where loadAd uses bindNative.
        AdBinder.bindFeedNative(view, FROM, ad.getTitle(), ad.getDesc(), ad.getImgUrl());
        ad.bindAdToView(view.getNativeAdContainer(), Collections.singletonList(view.getCurrentView()), new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdBinder.feedShown(model, FROM, listener);
            }

            @Override
            public void onADClicked() {
                AdBinder.feedClicked(model, FROM, listener);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /** A pooled ad for the feed place at positionId, or null when the pool is empty (it refills). */
    public Object getAdFromPool(AdConstants.AdPlot plot, String positionId, int fromEX) {
        // The oldest pooled ad comes out first. positionId and fromEX only reach the log line.
        NativeUnifiedADData ad = pool.take(plot);
        DLog.d(WeatherAdManager.TAG, plot + " gdt pool, place " + positionId + ", from " + fromEX + ": " + (ad != null));
        // Refilling after the take replaces the ad just used. When the pool was empty this starts
        // the fill, while this caller still gets null.
        preload(plot);
        return ad;
    }

    /** Fills the slot's pool. */
    public void preload(AdConstants.AdPlot plot) {
        String slotId = WeatherAdManager.getInstance().getAdSlotId(plot, FROM);
        // Gives 0 and no request when the slot has no GDT id, the pool is full, or a refill is
        // running. For example, a pool size of 4 with one ad held gives 3, so loadData(3).
        int count = slotId == null ? 0 : pool.startRefill(plot);
        if (count <= 0) {
            return;
        }
        new NativeUnifiedAD(slotId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // AdPool appends these ads to its own list and clears the slot's loading mark.
                pool.endRefill(plot, ads);
            }

            @Override
            public void onNoAD(String reason) {
                // Clears the loading mark with nothing added, so a later take can start a new
                // refill.
                pool.endRefill(plot, null);
            }
        }).loadData(count);
    }

    public void release() {
        pool.clear();
    }
}
