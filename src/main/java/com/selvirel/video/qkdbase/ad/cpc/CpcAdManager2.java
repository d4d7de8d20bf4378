/*
 * Loads CPC ads from the ICliFactory network and draws each in a fresh ADBanner. loadAd asks for
 * one ad for a slot and reports its show and click against the slot id through AdBinder.
 * bindFeedAd draws a CpcResponse that a feed item already holds and reports against the item
 * instead. Both go through showBanner, which replaces whatever the container held.
 */
package com.selvirel.video.qkdbase.ad.cpc;

import android.view.View;
import android.view.ViewGroup;

import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.core.ICliFactory;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.CpcResponse;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdBinder;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;

import java.util.List;

/**
 * CPC ads (source 1): the network draws them itself, in a banner placed in the slot's CPC
 * container.
 */
public class CpcAdManager2 {

    private static final int FROM = AdConstants.AdFrom.fromCpc;
    private static final CpcAdManager2 INSTANCE = new CpcAdManager2();

    public static CpcAdManager2 getInstance() {
        return INSTANCE;
    }

    /** Loads an ad of the item's slot into view; -99 to the listener when there is none. */
    public void loadAd(AdItemModel2 item, AdConstants.AdPlot plot, IWeatherAdView view, int fromEX, OnLoadAdListener listener) {
        // The count of 1 asks for a single ad. The result comes later in the callback, not on
        // return, so view and listener are used only once the network answers.
        ICliFactory.requestAds(item.getAdSlotId(), 1, new ICliFactory.AdRequestCallback() {
            @Override
            public void onADLoaded(List<ICliBundle> ads) {
                // The view is tagged with the CPC source before the banner goes in.
                view.setAdFrom(FROM);
                // Only the first bundle is drawn, matching the one ad requested.
                showBanner(view.getCpcAdContainer(), ads.get(0), new ADBanner.ADEventListener() {
                    @Override
                    public void onADShown() {
                        AdBinder.reportShow(plot, FROM, item.getAdSlotId());
                    }

                    @Override
                    public void onADClicked() {
                        AdBinder.reportClick(plot, FROM, item.getAdSlotId());
                    }
                });
                // The listener hears of success, with fromEX, as soon as the banner is placed, not
                // when the network later reports it shown.
                AdBinder.shown(view, plot, fromEX, listener);
            }

            @Override
            public void onADFailed(String reason) {
                DLog.d(WeatherAdManager.TAG, plot + " cpc no ad: " + reason);
                // The network's reason is only logged; the listener gets the fixed code -99.
                listener.onAdLoadFailed(plot, -99);
            }
        });
    }

    /** Binds the pooled CPC ad a feed item holds into its view. */
    public void bindFeedAd(AdConstants.AdPlot plot, NewsItemModel model, IWeatherLargeImageAdView view, OnAdActionListener listener, String page) {
        // instanceof is false for null as well, so an item with no ad data, or with another
        // network's ad, hides the view and binds nothing.
        if (!(model.getAdData() instanceof CpcResponse)) {
            view.setVisibility(View.GONE);
            return;
        }
        // Feed shows and clicks are reported against the item through the feed calls, not against
        // a slot id as in loadAd.
        showBanner(view.getCpcAdContainer(), ((CpcResponse) model.getAdData()).getBundle(), new ADBanner.ADEventListener() {
            @Override
            public void onADShown() {
                AdBinder.feedShown(model, FROM, listener);
            }

            @Override
            public void onADClicked() {
                AdBinder.feedClicked(model, FROM, listener);
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    private static void showBanner(ViewGroup container, ICliBundle ad, ADBanner.ADEventListener listener) {
        ADBanner banner = new ADBanner(container.getContext());
        // Emptying the container first keeps a single banner in it when the same container is
        // bound again. The banner is attached before show is called.
        container.removeAllViews();
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
        banner.show(ad, listener);
    }
}
