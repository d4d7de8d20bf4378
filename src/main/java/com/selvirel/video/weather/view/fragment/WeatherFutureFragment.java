/*
 * Shows a multi-day forecast for the current city as a ViewPager of child pages, each page having
 * its own app bar and news feed. loadData creates the WeatherPresenter and requests weather.
 * onWeatherLoaded then fills the adapter, title and background, and applies any page jump
 * requested through the arguments. The fragment also observes app bar scroll events from the
 * WEATHER_FUTURE source. When a child's header collapses, it locks paging, slides the tab
 * indicator and pager up, hides the bottom bar and shows the back icon, and it undoes all of this
 * on the reverse change. A key-event chain registered on MainActivity lets the back key and the
 * weather tab act on the current page; onDestroy removes it together with the scroll observer.
 */
package com.selvirel.video.weather.view.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;
import com.selvirel.video.weather.appbar.AppbarViewPager;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.presenter.WeatherPresenter;
import com.selvirel.video.weather.view.IWeatherView;
import com.selvirel.video.weather.view.adapter.SimpleKeyEventChain;
import com.selvirel.video.weather.view.adapter.WeatherFutureFragmentAdapter;
import com.selvirel.video.weather.view.widget.viewpagerindicator.WeatherFutureTabPageIndicator;

import statistic.report.ReportUtil;

/**
 * 功能：未来天气类
 */
@Route("qkan://app/fragment/weather_fragment_more")
public class WeatherFutureFragment extends BaseVisibleFragment implements ViewPager.OnPageChangeListener,
        OnRefreshListener, WeatherAppBarScrollObservable.HeaderScrollObserver, IWeatherView {
    /**
     * Both argument keys are read and then removed by jumpToRequestedPage, so one set of arguments
     * causes at most one page jump.
     */
    public static final String KEY_DISTRICT_CODE = "key_jump2_district_code";
    public static final String KEY_POSITION = "key_jump2_position";

    /**
     * These fields are filled by WeatherFutureFragment_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R2.id.tv_title)
    TextView tv_title;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.viewPager)
    AppbarViewPager viewPager;
    @BindView(R2.id.indicator)
    WeatherFutureTabPageIndicator indicator;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.adLeftFloat)
    LeftFloatAdView mAdView;
    @BindView(R2.id.iv_bg)
    SimpleDraweeView iv_bg;
    @BindView(R2.id.iv_location)
    ImageView iv_location;

    WeatherFutureFragmentAdapter pagerAdapter;
    /**
     * City whose data the title shows; jumpToRequestedPage and onHiddenChanged compare against its
     * districtCode.
     */
    CityModel city;
    /**
     * Last non-empty response; onPageSelected reads it to pick backgrounds.
     */
    WeatherInfo weatherInfo;
    private WeatherPresenter presenter;
    /**
     * Pager top margin while the header is expanded; setHeaderOffset shrinks it to 0 at offset 1.
     */
    private static final int headerHeight = ScreenUtil.dp2px(80.0F);
    private ValueAnimator animator;
    /**
     * Last header state acted on, so onHeaderScrollOffset reacts only to changes and not to every
     * scroll event.
     */
    private boolean headerCollapsed;
    private IKeyEventChain keyEventChain;
    private long timestamp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_future;
    }

    @Override
    protected void initView(View view) {
        // mutate() gives this ImageView its own drawable state, so the white filter does not tint
        // other users of the same drawable.
        ivBack.getDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        // Set before any response arrives, so onHiddenChanged can decide whether the city changed.
        city = WeatherCityManager.getInstance().getCurrentCity();
        refreshLayout.setOnRefreshListener(this);
        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new WeatherFutureFragmentAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Reports true only for a negative direction while the current child's app bar offset is
        // below 0; with no child page or no app bar it reports false.
        viewPager.setCallback(new AppbarViewPager.ScrollVerticalCallback() {
            @Override
            public boolean canScrollVertically(int dir) {
                WeatherFutureChildFragment fragment = getCurrentChildFragment();
                if (fragment == null || fragment.getAppBarLayout() == null) {
                    return false;
                }
                return dir < 0 && fragment.getAppBarLayout().getCurOffset() < 0;
            }
        });

        initAd();
        registerHeaderObserver();
        // Back expands the current child's app bar (the icon shows only while it is collapsed).
        // Expanding it drives onHeaderScrollOffset back to the expanded layout.
        ivBack.setOnClickListener(v -> {
            if (getCurrentChildFragment() != null) {
                getCurrentChildFragment().setAppBarExpanded(false);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean invokeByInner) {
        super.onVisibilityChanged(visible, invokeByInner);
        // Reported on every visibility change, both shown and hidden, because visible is not
        // checked.
        ReportUtil.create(4001).put("page", "weather_future").put("event", "3").report();
    }

    private void registerHeaderObserver() {
        // 监听推荐流滚动事件，以控制再近期页面头部的显示与否
        if (!WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().registerObserver(this);
        }
        attachKeyEventChain();
    }

    private void attachKeyEventChain() {
        // The chain is attached only when hosted by MainActivity; in any other activity no key
        // handling is added.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addKeyEventChain(getKeyEventChain());
        }
    }

    private IKeyEventChain getKeyEventChain() {
        // Built once and cached, so detachKeyEventChain removes the same object that was added.
        if (keyEventChain == null) {
            keyEventChain = new SimpleKeyEventChain() {
                @Override
                public NewsFeedFragment getNewsFeedFragment() {
                    return getCurrentNewsFeedFragment();
                }

                @Override
                public WeatherAppBarLayout getAppBarLayout() {
                    WeatherFutureChildFragment fragment = getCurrentChildFragment();
                    if (fragment != null) {
                        return fragment.getAppBarLayout();
                    }
                    return null;
                }

                @Override
                public RefreshLayout getRefreshLayout() {
                    return WeatherFutureFragment.this.refreshLayout;
                }

                @Override
                public void expandAppBar() {
                    WeatherFutureChildFragment fragment = getCurrentChildFragment();
                    if (fragment != null) {
                        fragment.setAppBarExpanded(true);
                    }
                }

                @Override
                public boolean canHandle(KeyEventSource source) {
                    // Acts only while this page is visible, and only for the back key or a tap on
                    // the WEATHER_FUTURE bottom tab.
                    return isPageVisible() && (source.isFromBackKey() || source.isFromTab(BottomTabType.WEATHER_FUTURE));
                }
            };
        }
        return keyEventChain;
    }

    private WeatherFutureChildFragment getCurrentChildFragment() {
        // Looks up the page for the pager's current item; returns null when the adapter has no
        // fragment there or it is of another type.
        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (!(fragment instanceof WeatherFutureChildFragment)) {
            return null;
        }
        return (WeatherFutureChildFragment) fragment;
    }

    private NewsFeedFragment getCurrentNewsFeedFragment() {
        WeatherFutureChildFragment fragment = getCurrentChildFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getNewsFeedFragment();
    }

    private void detachObservers() {
        if (WeatherAppBarScrollObservable.getInstance().isRegistered(this)) {
            WeatherAppBarScrollObservable.getInstance().unregisterObserver(this);
        }
        detachKeyEventChain();
    }

    private void detachKeyEventChain() {
        // A null keyEventChain means nothing was ever attached, so there is nothing to remove.
        if (getActivity() instanceof MainActivity && keyEventChain != null) {
            ((MainActivity) getActivity()).removeKeyEventChain(keyEventChain);
        }
    }

    public void animateHeader(boolean expand) {
        // A single animator is created lazily and reused. A running animation is ended first,
        // which jumps it to its end value, before the new range is set.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    setHeaderOffset(progress);
                }
            });
        } else if (animator.isRunning()) {
            animator.end();
        }
        // expand animates the offset from 0 to 1, and collapse from 1 to 0, over 300 ms with
        // deceleration.
        if (expand) {
            animator.setFloatValues(0.f, 1.f);
        } else {
            animator.setFloatValues(1.f, 0.f);
        }
        animator.setDuration(300);
        animator.start();

    }

    public void setHeaderOffset(float offset) {
        // Offset 0 is the expanded layout: indicator margin 0 and pager margin headerHeight.
        // Offset 1 moves the indicator up by its own height and the pager margin to 0. For
        // example, at 0.5 with a 100 px indicator, the indicator margin is -50 and the pager
        // margin is headerHeight/2.
        if (indicator == null || viewPager == null) {
            return;
        }
        int indicatorHeight = indicator.getMeasuredHeight();
        // Before the indicator is measured its height is 0, so only the pager is moved.
        if (indicatorHeight > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.topMargin = (int) (- indicatorHeight * offset);
            indicator.setLayoutParams(params);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.topMargin = (int) (- headerHeight * offset + headerHeight);
        viewPager.setLayoutParams(params);
    }

    @Override
    protected void loadData() {
        // requestWeather uses this presenter, so onRefresh and onHiddenChanged depend on loadData
        // having run first. With no current city, no request is made.
        presenter = new WeatherPresenter(this);
        CityModel cityModel = WeatherCityManager.getInstance().getCurrentCity();
        if (cityModel == null) {
            return;
        }
        requestWeather(cityModel.districtCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown, the same city only applies a pending page jump; a different city, or
        // none shown yet, triggers a reload. city is updated after the load in
        // refreshLocationTitle.
        if (!hidden) {
            CityModel currentCity = WeatherCityManager.getInstance().getCurrentCity();
            if (currentCity == null) {
                return;
            }
            if (city != null && TextUtils.equals(currentCity.districtCode, city.districtCode)) {
                jumpToRequestedPage();
            } else {
                if (city == null) {
                    city = WeatherCityManager.getInstance().getCurrentCity();
                }
                requestWeather(currentCity.districtCode);
            }
            // 刷新广告
            if (mAdView != null) {
                mAdView.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_7W);
            }
        }
    }

    private void jumpToRequestedPage() {
        // Both arguments are removed before they are checked, so an invalid request is dropped
        // too. A missing position reads as 0.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String districtCode = bundle.getString(KEY_DISTRICT_CODE);
        int position = bundle.getInt(KEY_POSITION);
        bundle.remove(KEY_POSITION);
        bundle.remove(KEY_DISTRICT_CODE);
        if (TextUtils.isEmpty(districtCode) || position < 0) {
            return;
        }
        if (position >= pagerAdapter.getCount()) {
            return;
        }
        // The jump applies only to the city currently shown. For example, district D with position
        // 2, seven pages and D shown selects page 2.
        if (city != null && TextUtils.equals(districtCode, city.districtCode)) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes before any data has loaded leave the background unchanged.
        if (weatherInfo == null || weatherInfo.getForecastDays() == null ||
                weatherInfo.getForecastDays().size() == 0) {
            return;
        }

        WeatherDay weatherDay = weatherInfo.getForecastDays().get(position);
        // Same background rule as onWeatherLoaded.
        String bg = position == 0 ? weatherDay.getSmartBg() : weatherDay.getCodeDayBg();
        if (!TextUtils.isEmpty(bg)) {
            iv_bg.setImageURI(bg);
        }
        ReportUtil.create(4001).put("page", "weather_future")
                .put("action", "67").put("position", "" + position).report();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onWeatherLoaded(String districtCode, @Nullable WeatherInfo weatherInfo) {
        // Responses that arrive after detach, or after the view is gone, are ignored.
        if(isDetached() || rootView == null)return;
        // The refresh indicator is finished for every response, empty ones included.
        refreshLayout.finishRefresh(); // finish refresh
        if (weatherInfo == null || weatherInfo.getForecastDays() == null
                || weatherInfo.getForecastDays().size() == 0) {
            // On an empty response the previous data stays on screen; the toast appears only while
            // the page is visible.
            if (isPageVisible()) {
                MsgUtilsWrapper.showToast(getContext(), mContext.getString(R.string.network_error));
            }
            return;
        }

        indicator.setVisibility(View.VISIBLE);
        // weatherInfo is stored and city refreshed before jumpToRequestedPage, which compares the
        // requested district against the updated city.
        this.weatherInfo = weatherInfo;
        refreshLocationTitle();

        int index = viewPager.getCurrentItem();
        if (index == 0) {
            String bg = weatherInfo.getForecastDays().get(index).getSmartBg();
            if (!TextUtils.isEmpty(bg)) {
                iv_bg.setImageURI(bg);
            }
        } else {
            String bg = weatherInfo.getForecastDays().get(index).getCodeDayBg();
            if (!TextUtils.isEmpty(bg)) {
                iv_bg.setImageURI(bg);
            }
        }

        // The adapter gets the data first, and then the indicator rebuilds its tabs from it.
        pagerAdapter.setWeatherInfo(weatherInfo);
        indicator.notifyDataSetChanged();
        jumpToRequestedPage();
    }

    private void refreshLocationTitle() {
        // Re-reads the current city on each call; the location icon shows only when that city is
        // the location city.
        city = WeatherCityManager.getInstance().getCurrentCity();
        if (city == null) {
            return;
        }
        tv_title.setText(city.getDisplayLocation());
        iv_location.setVisibility(WeatherCityManager.getInstance().isLocationCity(city.districtCode) ? View.VISIBLE : View.GONE);
    }

    private void requestWeather(String districtCode) {
       presenter.loadWeather(districtCode);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        CityModel cityModel = WeatherCityManager.getInstance().getCurrentCity();
        // Without a city no request is made, so the refresh is finished here; otherwise
        // onWeatherLoaded finishes it.
        if (cityModel == null) {
            refreshLayout.finishRefresh();
            return;
        }
        requestWeather(cityModel.districtCode);
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    private void initAd() {
        // Posted for later, so the runnable checks again that the fragment is attached and the ad
        // view is still bound.
        postRunnable(() -> {
            if (isDetached()||mAdView==null) {
                return;
            }
            WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_7W, mAdView);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are removed only in onDestroy, so the key chain stays attached while the view
        // is hidden.
        detachObservers();
    }

    @Override
    public void onHeaderScrollOffset(WeatherAppBarScrollObservable.WrapperView wrapperView, float scrollRatio, float offset) {
        // Only active events from the WEATHER_FUTURE source are handled.
        if (wrapperView == null
                || wrapperView.getSource() != WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_FUTURE
                || !wrapperView.isActive()) {
            return;
        }
        // The collapsed branch is taken when scrollRatio equals -offset exactly, for example ratio
        // 1 with offset -1. Each branch runs only when headerCollapsed changes.
        if (scrollRatio == -offset) {
            if (!headerCollapsed) {
                // Swiping between days is locked while the header is collapsed. The title switches
                // to the news caption and the location icon is hidden.
                viewPager.setNoScroll(true);
                headerCollapsed = true;
                animateHeader(true);
                BottomTabManager.getInstance().hideBottomBar(true);
                ivBack.setVisibility(View.VISIBLE);
                iv_location.setVisibility(View.GONE);
                tv_title.setText("新闻资讯");
                NewsFeedFragment newsFeedFragment = getCurrentNewsFeedFragment();
                if (newsFeedFragment != null) {
                    newsFeedFragment.onScrollOffset(offset, scrollRatio);
                }
            }
        } else {
            if (headerCollapsed) {
                // Restoring uses refreshLocationTitle, which sets the city title again and
                // re-checks the location icon.
                viewPager.setNoScroll(false);
                headerCollapsed = false;
                animateHeader(false);
                BottomTabManager.getInstance().hideBottomBar(false);
                ivBack.setVisibility(View.GONE);
                refreshLocationTitle();
                NewsFeedFragment newsFeedFragment = getCurrentNewsFeedFragment();
                if (newsFeedFragment != null) {
                    newsFeedFragment.onScrollOffset(offset, scrollRatio);
                }
            }
        }
    }

    @Override
    public void onHeaderBgScrollProgress(WeatherAppBarScrollObservable.WrapperView wrapperView, float scrollRatio, float headerImageAt) {

    }
}
