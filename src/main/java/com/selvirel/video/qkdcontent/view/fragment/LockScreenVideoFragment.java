/*
 * Builds a lock-screen page. A header shows a clock refreshed every second, the current weather
 * and an ad slot. Below an app bar sits an embedded news feed. Home, camera and dialer shortcuts
 * sit alongside. initView attaches the feed as a child fragment, starts the clock loop and queues
 * the ad. loadData fetches weather off the main thread and writes it into the bound views on the
 * main thread. The camera needs both camera and storage permission. When either is missing, both
 * are requested under REQUEST_PERMISSION_CODE, and the result callback opens the camera or shows a
 * refusal toast.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.http.QSchedulers;
import com.selvirel.sdk.http.QSubscriber;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.sdk.weather.model.WeatherCityInfo;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.spi.IWeatherServiceProvider;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PhoneUtils;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.utils.WeatherPushUtils;
import com.selvirel.video.weather.view.IWeatherView;

import statistic.report.ReportUtil;

public class LockScreenVideoFragment extends BaseFragment implements IWeatherView {
    public static final String TAG = "LockScreenVideoFragment";
    /**
     * Argument key holding the CityModel that setArguments reads into city and initNewsFeed passes
     * on to the feed.
     */
    public static final String CITY_ARG = "city";

    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;

    private NewsFeedFragment newsFeedFragment;

    private CityModel city;
    private long lastUpdateTime;
    private AppBarLayout.Behavior behavior;
    private WeatherAppBarLayout.OnOffsetChangedListener offsetListener;
    private IKeyEventChain keyEventChain;
    /**
     * Tags the camera permission request so onRequestPermissionsResult can tell its answer from
     * others, which go to the superclass.
     */
    private final int REQUEST_PERMISSION_CODE = 9998;


    public static LockScreenVideoFragment newInstance(Bundle bundle) {
        LockScreenVideoFragment fragment = new LockScreenVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the city whenever arguments are set, so it is filled before any lifecycle call,
     * including when the framework re-instantiates the fragment with saved arguments.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            city = (CityModel) args.getSerializable(CITY_ARG);
        }
    }

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.newsContainer)
    FrameLayout mNewsContainer;

    @BindView(R.id.sdv_bg)
    SimpleDraweeView mSdvBg;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_temperature)
    TextView mTvTemperature;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_description)
    TextView mTvDescription;

    @BindView(R.id.tv_home)
    TextView mTvHome;

    @BindView(R.id.iv_home)
    ImageView mIvHome;

    @BindView(R.id.ad_layout)
    AdPersonalLayout mAdView;

    /**
     * Drives the once-a-second clock. It is created lazily in startTimeUpdate and cleared and
     * nulled in onDestroyView, which ends the loop.
     */
    private WeakHandler handler;

    @Override
    protected void initView(View view) {
        ((BaseActivity) getActivity()).setSwipeBackEnabled(false);
        initOffsetListener();
        initNewsFeed();
        startTimeUpdate();
        loadAd();
    }

    private void initOffsetListener() {
        offsetListener = (appBarLayout, verticalOffset) -> {
            if (!isResumed() || !getUserVisibleHint()) return;
            appBarLayout.getTotalScrollRange();

            if (behavior == null) {
                ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.Behavior layoutBehavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
                    if (layoutBehavior instanceof AppBarLayout.Behavior) {
                        behavior = (AppBarLayout.Behavior) layoutBehavior;
                    }
                }
            }
        };
    }

    /**
     * Attaches the news feed to newsContainer. Any fragment already in that container, such as one
     * restored by the child manager, is removed in the same transaction, so the container holds
     * one feed.
     */
    private void initNewsFeed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentById(R.id.newsContainer);
        if (existingFragment != null && existingFragment.isAdded()) {
            transaction.remove(existingFragment);
        }
        // The feed is built only once per fragment instance. Its bundle carries the city when
        // known, marks the lock-screen weather page as the source and turns recommendations off.
        if (newsFeedFragment == null) {
            Bundle bundle = new Bundle();
            if (city != null) {
                bundle.putSerializable("city", city);
            }
            bundle.putSerializable("extra_weather_page", BaseConstants.WeatherFrom.WEATHER_LOCK_SCREEN);
            bundle.putSerializable("extra_news_feed_show_recommend", false);
            newsFeedFragment = (NewsFeedFragment) Router.build("qkan://app/fragment/news_feed_fragment").with(bundle).getFragment(getContext());
        }
        // commitNowAllowingStateLoss runs the transaction at once and does not throw if state was
        // already saved, so the feed is attached before the offset listener below can call it.
        transaction.add(R.id.newsContainer, newsFeedFragment).commitNowAllowingStateLoss();
        // The embedded feed loads once it is scrolled into view, as the app bar reports.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, offset) ->
                newsFeedFragment.onScrollOffset(offset, appBar.getTotalScrollRange()));
    }

    @Override
    protected void loadData() {
        loadWeather();
    }

    private void loadWeather() {
        // Weather is fetched only when the weather service reports a city. Otherwise the header
        // keeps its layout defaults.
        WeatherCityInfo cityInfo = QKServiceManager.get(IWeatherServiceProvider.class).getCityInfo();
        if (cityInfo != null) {
            // Fetches by district code. ioMain runs the request on an I/O thread and delivers
            // onNext on the main thread, where views may be touched.
            WeatherRepository.getInstance().fetchWeather(cityInfo.getDistrictCode())
                    .compose(QSchedulers.ioMain())
                    .subscribe(new QSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            showWeather((WeatherInfo) o);
                        }

                        public void showWeather(WeatherInfo weatherInfo) {
                            // The view binding nulls these fields on unbind, so a response
                            // arriving after the view is gone is dropped here.
                            if (mSdvBg == null || mTvDate == null) {
                                return;
                            }
                            if (weatherInfo != null) {
                                LoadImageUtil.loadImage(mSdvBg, weatherInfo.getNowWeatherBg());
                                mTvDate.setText(TimeStampUtils.getInstance().getDateString());
                                mTvTemperature.setText(weatherInfo.getNow().getTemperatureDesc());
                                // Joins the weather text and district with " | ", giving for
                                // example "Cloudy | Downtown". The district comes from
                                // WeatherCityManager's current city, not from the cityInfo used
                                // for the request.
                                mTvDescription.setText(weatherInfo.getNow().getText() + " | " + WeatherCityManager.getInstance().getCurrentCity().getDistrict());
                                WeatherPushUtils.updateWeatherPush(weatherInfo);
                            }
                        }
                    });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isResumed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onVisibleChanged(boolean isVisibleToUser) {
        if (isInactive()) {
            return;
        }
    }

    private boolean isInactive() {
        return getActivity().isFinishing() || !isResumed() || !getUserVisibleHint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_screen_weather;
    }

    /**
     * Reports action "0" each time data is initialised. It then sets the lock_screen_flag
     * preference to true, writing only when it is not already set.
     */
    @Override
    protected void initData() {
        ReportUtil.reportLockScreen(ReportInfo.newInstance().setAction("0"));
        if (!SpUtil.getBoolean("lock_screen_flag", false)) {
            SpUtil.putBoolean("lock_screen_flag", true);
        }
    }

    // 每秒刷新一次时间
    private void startTimeUpdate() {
        // Shows the time, then clears any pending tick before posting the next one 1000 ms later.
        // Repeated calls therefore keep a single loop instead of stacking ticks.
        mTvTime.setText(TimeStampUtils.getInstance().getTimeString());
        if (handler == null) {
            handler = new WeakHandler();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::startTimeUpdate, 1000);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.tv_home, R.id.iv_home})
    public void onHomeClick(View view) {
        ReportUtil.reportLockScreen(ReportInfo.newInstance().setAction("1").setFrom("1"));
        // Reports action "1" from "1", then finishes the host activity through the reference held
        // by BaseFragment.
        mActivityRef.get().finish();
    }

    @OnClick(R.id.iv_camera)
    public void onCameraClick(View view) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Stops at the first missing permission and requests both together. For example, with
        // camera granted but storage denied, both are still asked for. The camera then opens from
        // onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, REQUEST_PERMISSION_CODE);
                return;
            }
        }
        PhoneUtils.openCamera(mActivityRef.get());
    }

    @OnClick(R.id.iv_phone)
    public void onPhoneClick(View view) {
        PhoneUtils.openDialer(mActivityRef.get());
    }

    /**
     * Returns true for an empty array, which is why the caller also checks the length.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An interrupted request yields empty results. That case is treated as a refusal and
            // shows the toast.
            if (grantResults.length > 0 && allPermissionsGranted(grantResults)) {
                PhoneUtils.openCamera(mActivityRef.get());
            } else {
                MsgUtilsWrapper.showToast(ContextUtil.getContext(), "拍照或存储权限被拒绝！");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void loadAd() {
        // The ad loads in a posted runnable. By the time it runs the fragment may be detached or
        // its views unbound, hence the guard.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || mAdView == null) {
                    return;
                }
                WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCK_SCREEN, mAdView);
            }
        });
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onWeatherLoaded(String sequenceNo, @Nullable WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
    }
}
