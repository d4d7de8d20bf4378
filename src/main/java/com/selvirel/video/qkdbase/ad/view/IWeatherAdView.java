/*
 * Contract for ad views on the weather page: setters that fill title, cover, detail and logo,
 * getters for the SDK and own ad containers, and the ad plot, info and show time that drive
 * reloading. registerObserver and unregisterObserver tie a view to header scroll events.
 */
package com.selvirel.video.qkdbase.ad.view;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;

public interface IWeatherAdView extends IAdActionView {


    void setTag(String cpcTemp);

    void reset();

    ViewGroup getCurrentView();

    void showAdLogo(boolean isPangolin);

    NativeAdContainer getNativeAdContainer();

    ViewGroup getCpcAdContainer();

    @Override
    void setDetailText(String detailText);

    void setTitle(String title);

    void setCoverImg(@Nullable String iconUrl);

    int getVisibility();

    void setVisibility(int visibility);

    /**
     * In BaseRefreshWeatherAdView a time above zero switches scrolling from first-load retries to
     * throttled refreshes.
     */
    void setAdShowTime(long adShowTime);

    void setAdInfo(AdItemModel2 adInfo);

    void setAdPlot(AdConstants.AdPlot adPlot);

    void registerObserver();

    void unregisterObserver();

    /**
     * In BaseRefreshWeatherAdView this ends the in-flight refresh and may schedule one retry.
     */
    void onAdFailed();

    @Override
    TextView getDetail();

    void showAdWithAnima(boolean isShow);

    void setAdFrom(int origin);
}
