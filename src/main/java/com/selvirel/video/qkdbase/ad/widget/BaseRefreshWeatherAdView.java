/*
 * A NativeAdContainer that reloads its weather ad while the page header scrolls. Each scroll
 * callback from WeatherAppBarScrollObservable cancels pending loads and may schedule a new one
 * through WeatherAdManager after a random 600 to 999 ms. Before any ad has shown it retries during
 * the first 15 s after creation; afterwards it waits for the refresh frequency, an unclipped top
 * edge, no load in flight and a set ad plot. setAdShowTime and onAdFailed end the in-flight state,
 * and most content methods of IWeatherAdView are empty here.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;

import java.util.Random;

public class BaseRefreshWeatherAdView extends NativeAdContainer implements IWeatherAdView, WeatherAppBarScrollObservable.HeaderScrollObserver {

    /**
     * Start of the 15 s window in which scrolling retries the first load.
     */
    private long mViewCreateTime;
    /**
     * Zero until setAdShowTime is called with the time an ad was shown.
     */
    private long mLastAdShowTime;
    private boolean mIsVisibleLocal;
    private AdConstants.AdPlot mAdPlot;
    /**
     * True from the moment a scheduled load is sent until setAdShowTime or onAdFailed.
     */
    private boolean mIsRefreshingAd;
    /**
     * Set on the first failure and never cleared in this class, so only one delayed retry is
     * scheduled per view.
     */
    private boolean mIsFailedSaved;
    private AdItemModel2 mAdInfo;

    public BaseRefreshWeatherAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshWeatherAdView(Context context) {
        this(context, null);
    }

    public BaseRefreshWeatherAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 消除硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The other two constructors come here too, so the 15 s first-load retry in
        // onHeaderScrollOffset counts from the creation time of every instance.
        mViewCreateTime = System.currentTimeMillis();
    }


    @Override
    public void showAdWithAnima(boolean withAnim) {

    }

    @Override
    public void setAdFrom(int origin) {

    }

    @Override
    public TextView getDetail() {
        return null;
    }

    @Override
    public void onAdFailed() {
        // A failed refresh ends the refreshing state too, so the next scroll can try again.
        mIsRefreshingAd = false;
        if(mIsFailedSaved) {
            return;
        }
        mIsFailedSaved = true;
        // Random delay from 2000 to 2999 ms.
        int delayMills = new Random().nextInt(1000) + 2000;
        postDelayed(()->{
            // Skips the retry if an ad has been shown in the meantime.
            if(mLastAdShowTime <= 0) {
                WeatherAdManager.getInstance().loadAdWithDefaultListener(mAdPlot, this);
            }
        }, delayMills);

    }

    @Override
    public void setAdPlot(AdConstants.AdPlot adPlot) {
        this.mAdPlot = adPlot;
    }

    @Override
    public void setAdShowTime(long adShowTime) {
        this.mLastAdShowTime = adShowTime;
        mIsRefreshingAd = false;
    }

    @Override
    public void setAdInfo(AdItemModel2 adInfo) {
        this.mAdInfo = adInfo;
    }

    @Override
    public void setTag(String cpcTemp) {

    }

    @Override
    public ViewGroup getCurrentView() {
        return null;
    }

    @Override
    public void registerObserver() {
        // The check keeps repeated calls from adding this view twice.
        if(!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    public void unregisterObserver() {
        if(WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view gets no more scroll callbacks; after reattaching, registerObserver must
        // be called again.
        unregisterObserver();
    }

    @Override
    public void onHeaderScrollOffset(WeatherAppBarScrollObservable.WrapperView wrapperView, float groupOffSet, float overallOffSet) {
        // 滑动的时候去掉所有的延时任务，刷新的时候再添加
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // No ad shown yet: created at time t, a scroll at t + 10 s schedules a load, one at t + 20
        // s does nothing.
        if(mLastAdShowTime <= 0) {
            // 首次创建时间小于15s 尝试重新加载
            if(System.currentTimeMillis() - mViewCreateTime < 15 * 1000) {
                refreshAd();
            }
            return;
        }

        // Throttle: with getRefreshFrequency() = 30, no refresh happens within 30000 ms of the last show.
        if(System.currentTimeMillis() - mLastAdShowTime < WeatherAdManager.getInstance().getRefreshFrequency() * 1000) {
            return;
        }

        // Only refreshes while the view's top edge is not scrolled out of sight.
        if (!isVisibleLocal()) {
            return;
        }
        if(mIsRefreshingAd) {
            return;
        }
        if(this.mAdPlot == null) {
            return;
        }
        refreshAd();
    }

    /**
     * Created lazily by refreshAd on the calling thread; only this view's refresh tasks are posted
     * to it.
     */
    private Handler mHandler;

    private void refreshAd () {
        if(mHandler == null) {
            mHandler = new Handler();
        }
        // 600 to 999 ms; since each scroll callback clears the handler first, a burst of scrolls
        // leads to one load after the scrolling pauses.
        int delayTime = new Random().nextInt(400) + 600;
        mHandler.postDelayed(()->{
            DLog.d("WeatherAdManager"," ------- 222  refresh ad = " + mAdPlot);
            // Set when the request is sent, not when it is scheduled; setAdShowTime or onAdFailed
            // clears it.
            this.mIsRefreshingAd = true;
            WeatherAdManager.getInstance().loadAdWithDefaultListener(mAdPlot, this);
        }, delayTime);
    }


    @Override
    public void onHeaderBgScrollProgress(WeatherAppBarScrollObservable.WrapperView wrapperView, float groupOffSet, float overallOffSet) {

    }

    /**
     * getLocalVisibleRect gives the visible part in the view's own coordinates, so top 0 means the
     * top edge is not clipped; clipping at the bottom is not checked.
     */
    public boolean isVisibleLocal() {
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void showAdLogo(boolean isPangolin) {

    }

    @Override
    public ViewGroup getCpcAdContainer() {
        return null;
    }

    @Override
    public void setDetailText(String detailText) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setCoverImg(@Nullable String iconUrl) {

    }
}
