/*
 * Shows one forecast day from its arguments, a WeatherDay and a WeatherAir, in a head view, a grid
 * and a lunar view inside a collapsible app bar, with an optional news feed and an image stripe
 * ad. initView reads the arguments and fills the views, then wires the app bar listener, the feed
 * and the ad. Each visible offset change finds the Behavior once, chooses its drag callback and
 * publishes to WeatherAppBarScrollObservable under the WEATHER_FUTURE source. The feed can
 * collapse the bar, and public getters expose the feed, the bar, its offset and its range.
 */
package com.selvirel.video.weather.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.ImageStripeAdView;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;
import com.selvirel.video.weather.appbar.Behavior;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.view.widget.LunarView;
import com.selvirel.video.weather.view.widget.WeatherFuture24hPredictionView;
import com.selvirel.video.weather.view.widget.WeatherFutureGrid;
import com.selvirel.video.weather.view.widget.WeatherFutureSimpleHeadWeather;

public class WeatherFutureChildFragment extends BaseVisibleFragment {
    @BindView(R2.id.hour24view)
    WeatherFuture24hPredictionView weatherFuture24hPredictionView;
    @BindView(R2.id.head_weather)
    WeatherFutureSimpleHeadWeather headWeather;
    @BindView(R2.id.gridview)
    WeatherFutureGrid weatherFutureGrid;
    @BindView(R2.id.appBarLayout)
    WeatherAppBarLayout mAppBarLayout;
    @BindView(R2.id.ad_layout)
    ImageStripeAdView mAdView;
    @BindView(R2.id.lunar_view)
    LunarView lunarView;

    /**
     * Both are read from the arguments in initView; a null weatherAir leaves the views unfilled.
     */
    WeatherDay weatherDay;
    WeatherAir weatherAir;

    public static final String weatherDayKey = "key_weatherday";
    public static final String weatherAirKey = "key_weatherair";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_future_childfragment;
    }

    @Override
    protected void initView(View contentView) {
        // getArguments must be non-null here. The views are filled only when weatherAir is
        // present, and weatherDay is then used without a check, so it must be present too.
        weatherDay = (WeatherDay) getArguments().getSerializable(weatherDayKey);
        weatherAir = (WeatherAir) getArguments().getSerializable(weatherAirKey);
        if (weatherAir != null) {
            headWeather.setData(weatherDay, weatherAir.getPublishDate());
            weatherFutureGrid.setData(weatherDay);
            lunarView.setData(weatherDay.getChineseCalendar());
        }
        initAppBarListener();
        initNewsFragment();
        initAd();
    }

    /**
     * Hidden and skipped when the news switch is off. Otherwise any fragment already in fragNews
     * is removed, and a fresh feed tagged WEATHER_FUTURE, with no city, is added on every call.
     */
    private void initNewsFragment() {
        View newsContainerWrapper = rootView.findViewById(R.id.fragNews);
        boolean newsOn = AbTestManager.getInstance().isWeatherNewsEnabled();
        newsContainerWrapper.setVisibility(newsOn ? View.VISIBLE : View.GONE);
        if (!newsOn) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.fragNews);
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        Bundle args = new Bundle();
        args.putSerializable("extra_weather_page", BaseConstants.WeatherFrom.WEATHER_FUTURE);
        newsFeedFragment = (NewsFeedFragment) Router.build("qkan://app/fragment/news_feed_fragment")
                .with(args).getFragment(getContext());
        // Runs at once, even after state is saved, so the feed is in place before its collapse
        // listener is set.
        transaction.add(R.id.fragNews, newsFeedFragment).commitNowAllowingStateLoss();
        newsFeedFragment.setScrollAppbarListener(this::collapseAppBar);
    }

    /**
     * Replaced on each initNewsFragment call; stays null while the news switch is off, so the
     * scroll-to-top calls are skipped.
     */
    private NewsFeedFragment newsFeedFragment;

    private Behavior behavior;
    private WeatherAppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Created on the first visible offset change and reused afterwards.
     */
    private WeatherAppBarScrollObservable.WrapperView wrapperView;
    private Behavior.DragCallback dragCallback = new Behavior.DragCallback() {
        // 内容区域滚动到顶部不能触发Header
        @Override
        public boolean canDrag(@NonNull WeatherAppBarLayout appBarLayout) {
            return appBarLayout.getTotalScrollRange() < -appBarLayout.getCurOffset();
        }
    };

    private void initAppBarListener() {
        // A new view has a new app bar and Behavior: drop the one found for an earlier view.
        behavior = null;
        offsetListener = (appBarLayout, verticalOffset) -> {
            // Ignores changes unless the fragment is both resumed and hinted visible, a separate
            // check from the isPageVisible used elsewhere.
            if (!isResumed() || !getUserVisibleHint()) {
                return;
            }
            int scrollRange = appBarLayout.getTotalScrollRange();
            if (behavior == null) {
                ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) params;
                    if (coordinatorParams.getBehavior() instanceof Behavior) {
                        behavior = (Behavior) coordinatorParams.getBehavior();
                    }
                }
            }
            if (behavior != null && appBarLayout.isScrollEnabled()) {
                // Same rule as the city page: with range 300, offset -120 clears the callback,
                // while offset -300 installs dragCallback, whose check 300 < 300 then refuses the
                // drag.
                behavior.setDragCallback(scrollRange > -verticalOffset ? null : dragCallback);
            }
            if (wrapperView == null) {
                wrapperView = new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_FUTURE);
            }
            if (appBarLayout.isScrollEnabled() != wrapperView.isScrollEnabled()) {
                wrapperView.setScrollEnabled(appBarLayout.isScrollEnabled());
            }
            WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(wrapperView, scrollRange, verticalOffset);
        };
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Same conditions as the city page, except that here the feed is scrolled to the top before
     * the bar expands.
     */
    public void setAppBarExpanded(boolean expand) {
        if (!isPageVisible()) {
            return;
        }
        if (behavior != null && (expand || !behavior.isExpanded(mAppBarLayout))) {
            if (newsFeedFragment != null) {
                newsFeedFragment.scrollToTop();
            }
            behavior.expand((CoordinatorLayout) mAppBarLayout.getParent(), mAppBarLayout);
        }
    }

    /**
     * Serves as the feed's scroll listener; collapses the bar and scrolls the feed up, but only
     * while the page is visible and after the Behavior is found.
     */
    public void collapseAppBar() {
        if (!isPageVisible()) {
            return;
        }
        if (behavior != null) {
            behavior.collapse((CoordinatorLayout) mAppBarLayout.getParent(), mAppBarLayout);
            if (newsFeedFragment != null) {
                newsFeedFragment.scrollToTop();
            }
        }
    }

    public NewsFeedFragment getNewsFeedFragment() {
        return newsFeedFragment;
    }

    public WeatherAppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    /**
     * Returns 0 when the app bar is not bound, for example after unbind has cleared the field.
     */
    public float getAppBarOffset() {
        return mAppBarLayout != null ? mAppBarLayout.getCurOffset() : 0;
    }

    public float getAppBarScrollRange() {
        return mAppBarLayout != null ? mAppBarLayout.getTotalScrollRange() : 0;
    }

    /**
     * Posted so the ad loads later; the runnable checks detachment and a bound ad view because
     * either may change before it runs.
     */
    private void initAd() {
        postRunnable(() -> {
            if (!isDetached() && mAdView != null) {
                WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_IMAGE_STRIPE_7W_1, mAdView);
            }
        });
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    protected void loadData() {

    }
}
