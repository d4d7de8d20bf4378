/*
 * Shows a swipeable pager with one weather page per followed city, and keeps a title bar, a
 * full-screen background image, a floating ad and a lock-screen tip in step with the selected
 * page. initView creates the presenter and registers with the city-list and city-weather
 * singletons. It then requests location, builds the pager from WeatherCityManager's list and wires
 * the title bar to that pager. Each page change sends the city's district code to the presenter,
 * which answers through onWeatherLoaded. The background view's tag holds the last requested
 * district code, so repeat requests are skipped. Observers are removed in onDestroy.
 */
package com.selvirel.video.weather.view.fragment;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.common.location.LocationModule;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.ShowLockScreenTipEvent;
import com.selvirel.video.qkdbase.manager.CCWeatherManager;
import com.selvirel.video.qkdbase.model.DailyLimitModel;
import com.selvirel.video.qkdbase.model.LockScreenAlertConfigModel;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.MainTabViewPager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.dialog.base.LockScreenAlertDialog;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.observer.CityWeatherInfoObservable;
import com.selvirel.video.weather.observer.ConcernCityObservable;
import com.selvirel.video.weather.presenter.WeatherPresenter;
import com.selvirel.video.weather.utils.WeatherPushUtils;
import com.selvirel.video.weather.view.IWeatherView;
import com.selvirel.video.weather.view.adapter.WeatherHomePagerAdapter;
import com.selvirel.video.weather.widget.title.IWeatherTitleBar;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Implements both observer interfaces and IWeatherView so that the two singletons and the
 * presenter can call straight back into this fragment.
 */
@Route("qkan://app/fragment/weather_fragment_home")
public class WeatherHomeFragment extends BaseVisibleFragment implements
        CityWeatherInfoObservable.Observer, ConcernCityObservable.Observer, IWeatherView {

    @BindView(R2.id.fl_main_container)
    FrameLayout mFlMainContainer;
    @BindView(R2.id.viewTitleBar)
    IWeatherTitleBar mIWeatherTitleBar;
    @BindView(R2.id.ivWeatherBg)
    SimpleDraweeView mWeatherBg;
    @BindView(R2.id.viewPager)
    MainTabViewPager viewPager;

    private WeatherHomePagerAdapter pagerAdapter;

    private WeatherPresenter presenter;
    @BindView(R2.id.adLeftFloat)
    LeftFloatAdView mAdView;
    /**
     * Inflated lazily by ensureLockScreenTipView and added to mFlMainContainer only once; it stays
     * null until the fragment first becomes visible.
     */
    private View lockScreenTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_home;
    }

    @Override
    protected void initView(View contentView) {
        // The presenter must exist before setupViewPager, because selecting a page calls
        // loadCityWeather, which uses it.
        presenter = new WeatherPresenter(this);
        registerObservers();
        setupPermissions();
        // setupViewPager must run before refreshBackground and setupTitleBar, since both read
        // pagerAdapter and setupTitleBar does not null-check it.
        setupViewPager();
        refreshBackground();
        setupTitleBar();
        showLeftFloatAd();
    }

    /**
     * The isRegistered checks stop the fragment from being added twice if initView runs again.
     */
    private void registerObservers() {
        if (!ConcernCityObservable.getInstance().isRegistered(this)) {
            ConcernCityObservable.getInstance().registerObserver(this);
        }
        if (!CityWeatherInfoObservable.getInstance().isRegistered(this)) {
            CityWeatherInfoObservable.getInstance().registerObserver(this);
        }
    }

    private void unregisterObservers() {
        if (ConcernCityObservable.getInstance().isRegistered(this)) {
            ConcernCityObservable.getInstance().unregisterObserver(this);
        }
        if (CityWeatherInfoObservable.getInstance().isRegistered(this)) {
            CityWeatherInfoObservable.getInstance().unregisterObserver(this);
        }
        // Also stops the CCWeatherManager that onVisible starts.
        CCWeatherManager.getInstance().stop();
    }

    private void refreshBackground() {
        CityModel currentCity = getCurrentCity();
        if (currentCity == null) {
            showDefaultBackground();
        } else {
            loadCityWeather(currentCity);
        }
    }

    /**
     * Returns null when the pager is not built yet or the list is empty; otherwise it trusts that
     * the pager's current item is a valid index into the adapter's list.
     */
    private CityModel getCurrentCity() {
        if (pagerAdapter == null || viewPager == null) return null;
        List<CityModel> cityList = pagerAdapter.getCities();
        if (cityList == null || cityList.isEmpty()) {
            return null;
        }
        int currentItem = viewPager.getCurrentItem();
        return cityList.get(currentItem);
    }

    private void setupTitleBar() {
        List<CityModel> cityList = pagerAdapter.getCities();
        mIWeatherTitleBar.initData(cityList);
        mIWeatherTitleBar.attachIndicator(viewPager);
        if (cityList != null && !cityList.isEmpty()) {
            // Guarded by the emptiness check, because get(0) on an empty list would throw.
            mIWeatherTitleBar.updateCity(cityList.get(viewPager.getCurrentItem()));
        }
        mIWeatherTitleBar.setCallback(new IWeatherTitleBar.TitleBarCallback() {
            @Override
            public void onClickBack() {
                // The back press collapses the current city page's app bar instead of leaving the
                // fragment.
                if (viewPager != null) {
                    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof WeatherCityWeatherFragment) {
                        ((WeatherCityWeatherFragment) fragment).setAppBarExpanded(false);
                    }
                }
            }

            @Override
            public void onTitleShow(boolean visible) {
                if (viewPager != null) {
                    // While the title is shown, page swiping is switched off.
                    viewPager.setNoScroll(visible);
                }
            }

            @Override
            public boolean getVisible() {
                return WeatherHomeFragment.this.isPageVisible();
            }
        });
    }

    private void setupViewPager() {
        // 为顶部titleBar预留空间
        int statusHeight = StatusBarUtil.getStatusBarHeight();
        // The top margin is the status bar height plus 44dp; for example, a status bar height of 0
        // falls back to 20dp, giving a 64dp margin.
        if (statusHeight <= 0) {
            // 默认使用20dp
            statusHeight = ScreenUtil.dp2px(20);
        }
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).topMargin = statusHeight + ScreenUtil.dp2px(44);
            viewPager.setLayoutParams(lp);
        }
        ArrayList<CityModel> cityList = WeatherCityManager.getInstance().getCityList();
        pagerAdapter = new WeatherHomePagerAdapter(getChildFragmentManager(), cityList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rejects positions outside the adapter before indexing the list.
                if (position < 0 || position >= pagerAdapter.getCount()) return;
                CityModel city = pagerAdapter.getCities().get(position);
                if (city != null) {
                    if (mIWeatherTitleBar != null) {
                        mIWeatherTitleBar.updateCity(city);
                    }
                    // Saves the selection in WeatherCityManager, so the next setupViewPager
                    // reopens this city.
                    WeatherCityManager.getInstance().setCurrentCity(city);
                    loadCityWeather(city);
                    ReportUtil.create(4024).put("code", city.getDistrictCode()).put("name", city.getDistrict()).report();
                }
            }
        });
        // indexOf returns -1 for a city that is not in the list, and that is mapped to page 0;
        // refreshBackground, called afterwards, loads whichever page is selected.
        CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        if (city != null && cityList != null) {
            int index = cityList.indexOf(city);
            viewPager.setCurrentItem(index > 0 ? index : 0);
        }
    }

    /**
     * Presenter callback. A null result shows the default background, which also clears the tag,
     * so the same district can be requested again later.
     */
    @Override
    public void onWeatherLoaded(String districtCode, @Nullable WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            showDefaultBackground();
        } else {
            mWeatherBg.setImageURI(weatherInfo.getNowWeatherBg());
            // Only a successful load updates the weather push.
            WeatherPushUtils.updateWeatherPush(weatherInfo);
        }
    }

    private void loadCityWeather(CityModel city) {
        if (city == null) return;
        // Skips the request when the background was already requested for this district, for
        // example when swiping back and forth between pages that both resolve to it.
        if (TextUtils.equals((String) mWeatherBg.getTag(), city.getDistrictCode())) {
            return;
        }
        // The tag is set before the request, so a repeat call for the same district while the load
        // is in flight returns early.
        mWeatherBg.setTag(city.districtCode);
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
        presenter.loadWeather(city.districtCode);
    }

    /**
     * Applies pushed weather only when it belongs to the selected page; an update for a city on
     * another page, or one without current conditions, is ignored.
     */
    private void updateBackgroundIfCurrent(String districtCode, WeatherInfo weatherInfo) {
        if (TextUtils.isEmpty(districtCode) || weatherInfo == null || weatherInfo.getNow() == null) return;
        if (viewPager == null || pagerAdapter == null || pagerAdapter.getCount() <= 0) return;
        CityModel currentCity = getCurrentCity();
        if (currentCity == null) return;
        if (!TextUtils.equals(currentCity.getDistrictCode(), districtCode)) return;
        mWeatherBg.setImageURI(weatherInfo.getNowWeatherBg());
    }

    private void showDefaultBackground() {
        if (mWeatherBg != null) {
            mWeatherBg.setImageResource(R.drawable.bg_shape_blue);
            // Clearing the tag lets a later load of the previously shown district go through.
            mWeatherBg.setTag("");
        }
    }

    private void setupPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Requests both location permissions; only onComplete acts, after every result has
        // arrived.
        rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Observer<Permission>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Permission permission) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                boolean granted = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                // With no followed cities, the user is sent to city selection whatever the
                // permission result; location starts only when cities exist and coarse location
                // was granted.
                if (!WeatherCityManager.getInstance().hasCities()) {
                    Router.build("qkan://app/weather_activity_selectcity")
                            .skipInterceptors().go(getContext());
                } else if (granted) {
                    LocationModule.getInstance().startLocation(getContext());
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        // Paired with the stop in unregisterObservers.
        CCWeatherManager.getInstance().start();
        updateLockScreenTip();
    }

    private void showLeftFloatAd() {
        // Deferred through postRunnable, so the fragment may have detached by the time it runs;
        // the check covers that.
        postRunnable(()->{
            if (isDetached() || mAdView == null) return;
            if (mIWeatherTitleBar != null) {
                mIWeatherTitleBar.initAd();
            }
            WeatherAdManager.getInstance().loadAdDelayed(AdConstants.AdPlot.WEATHER_LEFT_FLOAT, mAdView);
        });
    }

    public void refreshLeftFloatAd() {
        if (mAdView != null) {
            mAdView.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes the floating ad each time the fragment is shown again.
            refreshLeftFloatAd();
        }
    }

    /**
     * Reset on every visibility change; reportStayDuration measures the time elapsed since then.
     */
    protected long visibleStartTime = 0;

    @Override
    public void onVisibilityChanged(boolean visible, boolean isHidden) {
        super.onVisibilityChanged(visible, isHidden);
        visibleStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        reportStayDuration();
    }

    private void reportStayDuration() {
        long duration = System.currentTimeMillis() - visibleStartTime;
        // Only durations from 600 ms up to just under 1,440,000 ms (24 minutes) are reported; for
        // example, 500 ms is dropped and 30,000 ms is sent as "30000".
        if (duration >= 600 && duration < 1440000L) {
            ReportUtil.create(4027).put("duration", String.valueOf(duration)).report();
        }
    }

    /**
     * Drops the observers and the cached child fragments when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObservers();
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (mIWeatherTitleBar != null) {
            mIWeatherTitleBar.updateUser();
        }
    }

    @Override
    public void onCityAdded(CityModel city) {
        if (pagerAdapter != null) {
            // Emptiness must be read before addCity, because adding the city changes the list.
            boolean isListEmpty = pagerAdapter.getCities().isEmpty();
            // addCity returning false means nothing changed, so the pager and title bar stay as
            // they are.
            if (pagerAdapter.addCity(city)) {
                viewPager.setCurrentItem(pagerAdapter.getCities().indexOf(city));
                mIWeatherTitleBar.updateCity(city);
                // 如果添加city前list为空，则需主动触发一次天气请求。
                if (isListEmpty) {
                    WeatherCityManager.getInstance().setCurrentCity(city);
                    loadCityWeather(city);
                }
                // Re-attached so the indicator counts the new page.
                mIWeatherTitleBar.attachIndicator(viewPager);
            }
        }
    }

    @Override
    public void onCityRemoved(CityModel city) {
        if (pagerAdapter != null) {
            // The selected city is captured before removal so that it can be compared with the
            // removed one.
            CityModel currentCity = pagerAdapter.getCity(viewPager.getCurrentItem());
            if (pagerAdapter.removeCity(city)) {
                mIWeatherTitleBar.attachIndicator(viewPager);
                // Only when the removed city was the selected one does the new current page need
                // its weather and title loaded.
                if (city.equals(currentCity)) {
                    currentCity = pagerAdapter.getCity(viewPager.getCurrentItem());
                    if (currentCity != null) {
                        loadCityWeather(currentCity);
                        mIWeatherTitleBar.updateCity(currentCity);
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }

    @Override
    public void onWeatherChanged(String districtCode, @Nullable WeatherInfo info) {
        updateBackgroundIfCurrent(districtCode, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLockScreenTipEvent(ShowLockScreenTipEvent event) {
        // Posted and re-checked for detachment, like the ad load.
        postRunnable(()->{
            if (isDetached()) return;
            updateLockScreenTip();
        });
    }

    private void updateLockScreenTip() {
        ensureLockScreenTipView();
        // The tip is hidden when the daily limit is zero or less, the "lock_screen" flag is off,
        // the A/B switch is off, or "lock_screen_flag" is set.
        if (DailyLimitModel.getModelFromSp("key_lock_screen_limit").getDailyLimit() <= 0
                || !SpUtil.getBoolean("lock_screen", true)
                || !AbTestManager.getInstance().isLockScreenTipEnabled()
                || SpUtil.getBoolean("lock_screen_flag", false)) {
            if (lockScreenTipView != null) {
                lockScreenTipView.setVisibility(View.GONE);
            }
            return;
        }
        // 存储格式为 "日期-状态"
        String lockScreenTipTimeStamp = SpUtil.getString("lock_screen_tip", "");
        // On the very first check, "today-2" is stored and the tip's visibility is left as it is.
        if (TextUtils.isEmpty(lockScreenTipTimeStamp)) {
            SpUtil.putString("lock_screen_tip", TimeStampUtils.getInstance().getToday() + "-" + 2);
        } else {
            String[] time = lockScreenTipTimeStamp.split("-");
            // If the stored date is today, state "0" (closed today) hides the tip; any other state
            // shows it.
            if (TextUtils.equals(time[0], TimeStampUtils.getInstance().getToday())) {
                if (TextUtils.equals(time[1], "0")) {
                    if (lockScreenTipView != null) {
                        lockScreenTipView.setVisibility(View.GONE);
                    }
                    return;
                }
            } else {
                // If the stored date is another day, the tip shows only for state "2". Once it has
                // been shown ("1") or closed ("0"), it stays hidden on later days.
                if (!TextUtils.equals(time[1], "2")) {
                    if (lockScreenTipView != null) {
                        lockScreenTipView.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            if (lockScreenTipView != null) {
                lockScreenTipView.setVisibility(View.VISIBLE);
            }
            ReportUtil.reportLockScreenTip(ReportInfo.newInstance().setAction("0"));
            // Showing the tip reports it and stores "today-1"; for example, "D-2" becomes "D-1" on
            // day D.
            SpUtil.putString("lock_screen_tip", TimeStampUtils.getInstance().getToday() + "-" + 1);
        }
    }

    /**
     * Builds the tip once: a 40dp, full-width bar pinned to the bottom of the main container.
     * Tapping the bar opens the lock-screen dialog, and its close icon dismisses the tip.
     */
    private void ensureLockScreenTipView() {
        if (lockScreenTipView == null) {
            lockScreenTipView = LayoutInflater.from(mContext).inflate(R.layout.layout_weather_lockscreen_tip, null);
            View viewClose = lockScreenTipView.findViewById(R.id.iv_tip_close);
            lockScreenTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtil.reportLockScreenTip(ReportInfo.newInstance().setAction("1"));
                    LockScreenAlertDialog dialog = new LockScreenAlertDialog(mActivityRef.get());
                    dialog.setmConfirmListener(confirmView -> {
                        // Ignores rapid repeat taps on confirm.
                        if (ClickUtil.isFastDoubleClick()) return;
                        // Confirming turns the "lock_screen" flag on, opens the system lock-screen
                        // settings, saves when the user went to settings and hides the tip.
                        SpUtil.putBoolean("lock_screen", true);
                        OpenPermissionPageUtils.openLockScreenSetting(mActivityRef.get());
                        ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("1"));
                        LockScreenAlertConfigModel.getModelFromSp().saveGotoSettingTimeStamp();
                        hideLockScreenTip();
                    });
                    dialog.setmCancelListener(cancelView -> {
                        hideLockScreenTip();
                        ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("2"));
                    });
                    // Back or outside dismissal only reports action "3" and leaves the tip
                    // visible.
                    dialog.setmOnCancelListener(dialog1 -> ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("3")));
                    DialogManager.showDialog(mActivityRef.get(), dialog);
                    ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("0"));
                }
            });
            viewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtil.reportLockScreenTip(ReportInfo.newInstance().setAction("2"));
                    hideLockScreenTip();
                    // Storing "today-0" keeps the tip hidden for the rest of today and, because
                    // the state is not "2", on later days too.
                    SpUtil.putString("lock_screen_tip", TimeStampUtils.getInstance().getToday() + "-" + 0);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40));
            lp.gravity = Gravity.BOTTOM;
            mFlMainContainer.addView(lockScreenTipView, lp);
        }
    }

    /**
     * Hides the view only and persists no state; the dialog's confirm and cancel paths rely on
     * this.
     */
    private void hideLockScreenTip() {
        if (lockScreenTipView != null) {
            lockScreenTipView.setVisibility(View.GONE);
        }
    }
}
