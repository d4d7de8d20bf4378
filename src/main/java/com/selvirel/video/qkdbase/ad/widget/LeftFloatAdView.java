/*
 * Shows a native ad as a strip that slides in from the left and hides while the user scrolls.
 * Scroll callbacks from the app-bar and news-feed observables hide the strip at once and post a
 * delayed show on the shared mHandler, so steady scrolling keeps pushing the reappearance back.
 * Each completed show animation counts toward WeatherAdManager's left-float refresh count, and
 * reaching that count calls refreshAd. Until an ad has been shown (mLastAdShowTime is 0), failures
 * and early scrolls schedule reloads through WeatherAdManager after randomised delays. setAdFrom
 * must inflate the stub before the title, cover, detail and logo views exist.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.observable.NewsFeedScrollObservable;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;

import java.util.Random;

/**
 * Serves as its own view, native container and scroll observer: getCurrentView and
 * getNativeAdContainer both return this, and registerObserver subscribes this instance to both
 * scroll sources.
 */
public class LeftFloatAdView extends NativeAdContainer implements IWeatherAdView, NewsFeedScrollObservable.Observer, WeatherAppBarScrollObservable.HeaderScrollObserver {

    /**
     * Holds cpc ads and is found in the constructor. reset hides it, and it is separate from the
     * stub layout used for fromPangolin and fromGdt.
     */
    private ViewGroup mCpcAdContainer;

    /**
     * 是否失败了
     */
    private boolean mIsFailedSaved;

    /**
     * 浮条重新出现的延时
     */
    private final long DURATION_DELAY = 1200;

    /**
     * 浮条动画时间
     */
    private final long DURATION_ANIMATION = 600;

    /**
     * 最后一次滑动的偏移
     */
    private float mLastScrollOffset;

    /**
     * 上次滑动偏移
     */
    private float mLastRvScrollOffset;

    /**
     * 页面创建时间
     */
    private long mViewCreateTime;

    /**
     * 是否浮条展示
     */
    private boolean mIsFloatShow = true;

    /**
     * Shared by both scroll callbacks and used only for the pending delayed show, so each handled
     * scroll cancels the previous show before posting a new one.
     */
    private Handler mHandler;

    /**
     * Holds the pending early reload posted by checkAd. It is cleared before each new post and on
     * detach.
     */
    private Handler mErrorHandler;

    private LinearLayout mLayoutAdLogo;

    private ConstraintLayout mRlDsp;

    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mDetailView;
    private ImageView mAdLogoView;

    /**
     * 浮条展示的次数
     */
    private int mShowCount;

    /**
     * Set through setAdShowTime. 0 means no ad has been shown yet. That lets onAdFailed and
     * checkAd reload, and it makes refreshAd's interval check pass at once.
     */
    private long mLastAdShowTime;

    /**
     * Placement used for every reload. refreshAd ignores requests for any other placement, and
     * checkAd's delayed reload does nothing while this is null.
     */
    private AdConstants.AdPlot mAdPlot;

    private AdItemModel2 mAdInfo;

    /**
     * Set by refreshAd and cleared by setAdShowTime, so only one refresh request is outstanding
     * until an ad is shown.
     */
    private boolean mIsRefreshingAd;

    public LeftFloatAdView(Context context) {
        this(context, null);
    }

    public LeftFloatAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftFloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_left_float_ad, this, true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
        // Start of the 15000 ms window in which checkAd may reload while no ad has been shown.
        mViewCreateTime = System.currentTimeMillis();
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public void setAdInfo(AdItemModel2 adInfo) {
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        return this;
    }

    @Override
    public void setTag(String tag) {

    }

    /**
     * Expects setAdFrom(fromPangolin or fromGdt) to have run, because the logo layout is only
     * looked up after the stub is inflated.
     */
    @Override
    public void reset() {
        mLayoutAdLogo.setVisibility(VISIBLE);
        mCpcAdContainer.setVisibility(GONE);
    }

    /**
     * The first fromPangolin or fromGdt call inflates the stub and caches its child views. A
     * ViewStub inflates only once, so later calls only toggle the layout's visibility. fromCpc
     * hides it, and other values change nothing.
     */
    @Override
    public void setAdFrom(int adFrom) {
        switch (adFrom) {
            case AdConstants.AdFrom.fromCpc:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(GONE);
                }
                break;
            case AdConstants.AdFrom.fromPangolin:
            case AdConstants.AdFrom.fromGdt:
                if (mRlDsp != null) {
                    mRlDsp.setVisibility(VISIBLE);
                } else {
                    mRlDsp = (ConstraintLayout) ((ViewStub) findViewById(R.id.vs_stripe_dsp)).inflate();
                    mCoverView = findViewById(R.id.iv_cover);
                    mTitleView = findViewById(R.id.tv_title);
                    mDetailView = findViewById(R.id.tv_detail);
                    mAdLogoView = findViewById(R.id.iv_ad_logo);
                    mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                }
                break;
        }
    }

    @Override
    public ViewGroup getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public void setCoverImg(@Nullable String cover) {
        // A null or empty cover leaves whatever image the cover view already holds.
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        LoadImageUtil.loadImage(mCoverView, cover, ScreenUtil.getScreenHeight(0));
    }

    @Override
    public void setTitle(String title) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(title);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String detailText) {
        mDetailView.setText(detailText);
    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns at once if the strip is already in the requested state, so repeated scroll events do
     * not restart the animation. Showing slides from 171dp left of its place back to 0, and hiding
     * does the reverse. The view becomes visible when a show starts and GONE when a hide ends.
     */
    @Override
    public void showAdWithAnima(boolean isShow) {
        if ((isShow && mIsFloatShow) || ((!isShow) && (!mIsFloatShow))) {
            return;
        }
        mIsFloatShow = isShow;
        int offsetX = ScreenUtil.dp2px(171.0F);
        TranslateAnimation animation = new TranslateAnimation(isShow ? -offsetX : 0, isShow ? 0 : -offsetX, 0, 0);
        animation.setDuration(DURATION_ANIMATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isShow) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    setVisibility(GONE);
                } else {
                    // Counts finished shows. For example, with a refresh count of 3, the third
                    // completed show resets the count to 0 and calls refreshAd, which can still
                    // decline because of time or an outstanding request.
                    mShowCount++;
                    if (mShowCount >= WeatherAdManager.getInstance().getLeftFloatRefreshCount()) {
                        mShowCount = 0;
                        refreshAd(mAdPlot);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Called when an ad is shown. The time feeds refreshAd's interval check, and clearing the flag
     * ends the outstanding-refresh state.
     */
    @Override
    public void setAdShowTime(long time) {
        mLastAdShowTime = time;
        mIsRefreshingAd = false;
    }

    @Override
    public void setAdPlot(AdConstants.AdPlot adPlot) {
        mAdPlot = adPlot;
    }

    /**
     * The flag is set here and never cleared in this class, so this retry runs at most once per
     * view. The delay is 2000 to 2999 ms, and the reload is skipped if an ad has been shown in the
     * meantime.
     */
    @Override
    public void onAdFailed() {
        if (mIsFailedSaved) {
            return;
        }
        mIsFailedSaved = true;
        int delay = 2000 + new Random().nextInt(1000);
        this.postDelayed(()->{
            if (mLastAdShowTime > 0) {
                return;
            }
            WeatherAdManager.getInstance().loadAdWithDefaultListener(mAdPlot, this);
        }, delay);
    }

    /**
     * Checks each observable before registering, so repeated calls subscribe the view only once.
     */
    @Override
    public void registerObserver() {
        if (!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
        if (!NewsFeedScrollObservable.getInstance().isRegistered(this)) {
            NewsFeedScrollObservable.getInstance().registerObserver(this);
        }
    }

    @Override
    public void unregisterObserver() {
        if (WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
        if (NewsFeedScrollObservable.getInstance().isRegistered(this)) {
            NewsFeedScrollObservable.getInstance().unregisterObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObserver();
        // Pending shows and reloads are dropped with the observers; the view has left the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mErrorHandler != null) {
            mErrorHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ignores changes under 20 from the last handled total offset. For example, after 100, a value
     * of 115 is skipped, but 125 is handled and becomes the new reference. A handled change may
     * start an early reload, reschedules the show and hides the strip at once.
     */
    @Override
    public void onHeaderScrollOffset(WeatherAppBarScrollObservable.WrapperView view, float headerOffset, float totalOffset) {
        if (Math.abs(mLastScrollOffset - totalOffset) < 20) {
            // 滑动小于20时不处理
            return;
        }
        mLastScrollOffset = totalOffset;
        checkAd();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Cancelling before posting keeps just one pending show, so the strip reappears
        // DURATION_DELAY after the last handled scroll.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(()-> {
            showAdWithAnima(true);
        }, DURATION_DELAY);
        showAdWithAnima(false);
    }

    /**
     * 尚未展示广告时，在页面创建后15秒内重新请求广告
     */
    private void checkAd() {
        if (mLastAdShowTime > 0) {
            return;
        }
        // Runs only in the first 15000 ms after construction, so later scrolls never reload from
        // here.
        if (System.currentTimeMillis() - mViewCreateTime < 15000) {
            if (mErrorHandler == null) {
                mErrorHandler = new Handler();
            }
            mErrorHandler.removeCallbacksAndMessages(null);
            // Random delay of 600 to 999 ms. Because of the removal above, a burst of scrolls
            // yields a single reload after the last one.
            int delay = 600 + new Random().nextInt(400);
            mErrorHandler.postDelayed(()->{
                if (mAdPlot == null) {
                    return;
                }
                DLog.d("WeatherAdManager", " ------- 222  refresh ad = " + mAdPlot);
                WeatherAdManager.getInstance().loadAdWithDefaultListener(mAdPlot, this);
            }, delay);
        }
    }

    @Override
    public void onHeaderBgScrollProgress(WeatherAppBarScrollObservable.WrapperView view, float headerOffset, float totalOffset) {

    }

    @Override
    public void onRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState, BaseConstants.WeatherFrom from) {

    }

    /**
     * Compares this event's dy with the previous handled dy, not with a running total. For
     * example, dy 5 then 30 is handled, but 30 then 40 is not. Unlike the header path, it does not
     * call checkAd, and the strip reappears after 500 ms.
     */
    @Override
    public void onRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy, BaseConstants.WeatherFrom from) {
        if (Math.abs(mLastRvScrollOffset - dy) < 20) {
            return;
        }
        mLastRvScrollOffset = dy;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(()->{
            showAdWithAnima(true);
        }, 500);
        showAdWithAnima(false);
    }

    /**
     * Loads a new ad only if all three checks pass: the placement is the current one, at least
     * getRefreshFrequency() seconds have passed since the last show (30 gives 30000 ms), and no
     * earlier refresh is still waiting for setAdShowTime.
     */
    public void refreshAd(AdConstants.AdPlot adPlot) {
        if (adPlot != mAdPlot) {
            return;
        }
        if (System.currentTimeMillis() - mLastAdShowTime < WeatherAdManager.getInstance().getRefreshFrequency() * 1000) {
            return;
        }
        if (mIsRefreshingAd) {
            return;
        }
        mIsRefreshingAd = true;
        WeatherAdManager.getInstance().loadAdWithDefaultListener(mAdPlot, this);
    }
}
