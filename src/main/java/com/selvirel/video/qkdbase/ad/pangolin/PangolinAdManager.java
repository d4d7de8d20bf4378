/*
 * Loads Pangolin feed ads through TTAdNative and registers them with the app's ad views. loadAd
 * fetches one ad for a slot, fills in title, description and image through AdBinder, and reports
 * show and click against the slot id. bindFeedAd handles an ad already held by a feed item and
 * reports against that item. An AdPool per slot backs getAdFromPool and preload: a take triggers a
 * refill for the missing count, and both load callbacks close it.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * Pangolin (ByteDance) feed ads (source 2): loads one into a slot, and keeps a pool for feed
 * places.
 */
public class PangolinAdManager {

    private static final int FROM = AdConstants.AdFrom.fromPangolin;
    private static final PangolinAdManager INSTANCE = new PangolinAdManager();

    /**
     * All pool access is synchronized inside AdPool, so callbacks adding ads and feed code taking
     * them are kept apart.
     */
    private final AdPool<TTFeedAd> pool = new AdPool<>();

    public static PangolinAdManager getInstance() {
        return INSTANCE;
    }

    /** Loads an ad of the item's slot into view; -99 to the listener when there is none. */
    public void loadAd(AdItemModel2 item, AdConstants.AdPlot plot, IWeatherAdView view, int fromEX, OnLoadAdListener listener) {
        // A new TTAdNative is made for each load, asking for one ad of the item's slot id.
        new TTAdNative().loadFeedAd(item.getAdSlotId(), 1, new TTAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Only the first ad in the list is bound.
                TTFeedAd ad = ads.get(0);
                AdBinder.bindNative(view, FROM, ad.getTitle(), ad.getDescription(), ad.getImageUrl());
                // The native container is registered for interaction, with the current view as the
                // only view in the clickable list.
                ad.registerViewForInteraction(view.getNativeAdContainer(), Collections.singletonList(view.getCurrentView()), new TTFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdBinder.reportShow(plot, FROM, item.getAdSlotId());
                    }

                    @Override
                    public void onAdClicked() {
                        AdBinder.reportClick(plot, FROM, item.getAdSlotId());
                    }
                });
                // AdBinder.shown is called right after registering, not when Pangolin later calls
                // onAdShow.
                AdBinder.shown(view, plot, fromEX, listener);
            }

            @Override
            public void onError(String reason) {
                DLog.d(WeatherAdManager.TAG, plot + " pangolin no ad: " + reason);
                // The reason string only reaches the log; the listener always receives -99 here.
                listener.onAdLoadFailed(plot, -99);
            }
        });
    }

    /** Binds the pooled ad a feed item holds into its view. */
    public void bindFeedAd(AdConstants.AdPlot plot, NewsItemModel model, IWeatherLargeImageAdView view, OnAdActionListener listener, String page) {
        // instanceof also rejects null, so an item without a Pangolin ad gets its view hidden and
        // no binding.
        if (!(model.getAdData() instanceof TTFeedAd)) {
            view.setVisibility(View.GONE);
            return;
        }
        TTFeedAd ad = (TTFeedAd) model.getAdData();
        // The feed variant bindFeedNative fills the large-image view, where loadAd uses
        // bindNative.
        AdBinder.bindFeedNative(view, FROM, ad.getTitle(), ad.getDescription(), ad.getImageUrl());
        ad.registerViewForInteraction(view.getNativeAdContainer(), Collections.singletonList(view.getCurrentView()), new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                AdBinder.feedShown(model, FROM, listener);
            }

            @Override
            public void onAdClicked() {
                AdBinder.feedClicked(model, FROM, listener);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    /** A pooled ad for the feed place at positionId, or null when the pool is empty (it refills). */
    public Object getAdFromPool(AdConstants.AdPlot plot, String positionId, int fromEX) {
        // Polls the oldest pooled ad. positionId and fromEX are only logged.
        TTFeedAd ad = pool.take(plot);
        DLog.d(WeatherAdManager.TAG, plot + " pangolin pool, place " + positionId + ", from " + fromEX + ": " + (ad != null));
        // The refill runs even after a successful take, topping up what was used. From an empty
        // pool it starts the fill, but the caller gets null this time.
        preload(plot);
        return ad;
    }

    /** Fills the slot's pool. */
    public void preload(AdConstants.AdPlot plot) {
        String slotId = WeatherAdManager.getInstance().getAdSlotId(plot, FROM);
        // A slot with no Pangolin id, a full pool, or a refill in flight gives 0 and no request.
        // For example, a pool size of 5 holding 2 ads asks loadFeedAd for 3.
        int count = slotId == null ? 0 : pool.startRefill(plot);
        if (count <= 0) {
            return;
        }
        new TTAdNative().loadFeedAd(slotId, count, new TTAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // The returned ads are appended to the slot's list, and the loading mark is
                // cleared so later refills can start.
                pool.endRefill(plot, ads);
            }

            @Override
            public void onError(String reason) {
                // Nothing is added, but the loading mark is cleared. Without this call the slot
                // could not refill again.
                pool.endRefill(plot, null);
            }
        });
    }

    public void release() {
        pool.clear();
    }
}
