package com.selvirel.video.qkdbase.ad;

import android.view.View;

import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;

import statistic.report.ReportUtil;

/**
 * The steps every network manager takes to put an ad into a slot view and report it.
 */
public final class AdBinder {

    private AdBinder() {
    }

    /** Fills the slot's own views with a native ad (Pangolin 2, GDT 3). */
    public static void bindNative(IWeatherAdView view, int adFrom, String title, String desc, String imageUrl) {
        view.setAdFrom(adFrom);
        view.reset();
        view.setTitle(title);
        view.setDetailText(desc);
        view.setCoverImg(imageUrl);
        view.showAdLogo(adFrom == AdConstants.AdFrom.fromPangolin);
    }

    /** Same for a feed ad: its cover shows instead of a player. */
    public static void bindFeedNative(IWeatherLargeImageAdView view, int adFrom, String title, String desc, String imageUrl) {
        bindNative(view, adFrom, title, desc, imageUrl);
        view.setPlayerVisibility(false);
        view.setCoverImgVisibility(true);
    }

    /** The slot shows its ad: visible, show time taken, shown (with its animation), caller told. */
    public static void shown(IWeatherAdView view, AdConstants.AdPlot plot, int fromEX, OnLoadAdListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAdShowTime(System.currentTimeMillis());
        view.showAdWithAnima(true);
        listener.onAdLoadSuccess(plot, fromEX);
    }

    public static void reportShow(AdConstants.AdPlot plot, int adFrom, String slotId) {
        ReportUtil.reportAdShow(info(plot, adFrom, slotId));
    }

    public static void reportClick(AdConstants.AdPlot plot, int adFrom, String slotId) {
        ReportUtil.reportAdClick(info(plot, adFrom, slotId));
    }

    /** Reports a feed ad's show and tells the feed. */
    public static void feedShown(NewsItemModel model, int adFrom, OnAdActionListener listener) {
        reportShow(AdConstants.AdPlot.WEATHER_NEWS_FEED, adFrom, null);
        if (listener != null) {
            listener.onAdShow(model);
        }
    }

    public static void feedClicked(NewsItemModel model, int adFrom, OnAdActionListener listener) {
        reportClick(AdConstants.AdPlot.WEATHER_NEWS_FEED, adFrom, null);
        if (listener != null) {
            listener.onAdClick(model);
        }
    }

    private static ReportInfo info(AdConstants.AdPlot plot, int adFrom, String slotId) {
        return ReportInfo.newInstance().setPosition(AdUtil.getReportPosition(plot)).setFrom(String.valueOf(adFrom)).setSlotId(slotId);
    }
}
