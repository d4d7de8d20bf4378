/*
 * Shows the weather for one city taken from the arguments: a RecyclerView of header cards inside a
 * collapsible app bar, with an optional news feed child fragment below. A pull-to-refresh or the
 * first data load asks the WeatherPresenter for that city's district code, and onWeatherLoaded
 * ends the refresh, broadcasts the result and rebuilds the card type list. Each app bar offset
 * change on a visible page is published to WeatherAppBarScrollObservable, decides whether the
 * Behavior may be dragged, and is passed on to the news feed, which can in turn collapse the bar.
 * A key event chain registered with MainActivity lets back and weather-tab presses act on the app
 * bar, refresh layout and feed while the page is visible.
 */
package com.selvirel.video.weather.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;
import com.selvirel.video.weather.appbar.Behavior;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.observer.CityWeatherInfoObservable;
import com.selvirel.video.weather.presenter.WeatherPresenter;
import com.selvirel.video.weather.view.IWeatherView;
import com.selvirel.video.weather.view.adapter.SimpleKeyEventChain;
import com.selvirel.video.weather.view.adapter.WeatherCityWeatherHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class WeatherCityWeatherFragment extends BaseVisibleFragment implements IWeatherView {

    public static final String tag = "WeatherCityWeatherFragment";

    @BindView(R2.id.appBarLayout)
    WeatherAppBarLayout mAppBarLayout;

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R2.id.newsContainer)
    FrameLayout mNewsContainer;

    /**
     * Header card types in display order; initRecyclerView starts it with three entries, and
     * onWeatherLoaded clears and refills this same list in place before calling
     * notifyDataSetChanged, rather than handing the adapter a new list.
     */
    private List<Integer> cardTypes;

    private WeatherCityWeatherHeaderAdapter headerAdapter;

    /**
     * Created together with the fragment, so it exists before any view does; its results come back
     * through onWeatherLoaded.
     */
    private WeatherPresenter presenter = new WeatherPresenter(this);

    /**
     * Set only in setArguments; while null, requestWeather does nothing and the news feed is built
     * without a city.
     */
    private CityModel city;

    public static final String cityKey = "city";

    /**
     * The args are expected to hold a CityModel under cityKey, which setArguments reads out at
     * once.
     */
    public static WeatherCityWeatherFragment newInstance(Bundle args) {
        WeatherCityWeatherFragment fragment = new WeatherCityWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Re-read on every setArguments call; a missing key yields null, and a value of
            // another type fails the cast.
            city = (CityModel) args.getSerializable(cityKey);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.weather_fragment_city_weather;
    }

    /**
     * The cast that turns swipe-back off needs a BaseActivity host. The init order matters:
     * initRecyclerView creates the adapter that updateScrollObservable reads from inside the app
     * bar listener, and initNewsContainer creates the feed that both the listener and the key
     * event chain reach.
     */
    @Override
    protected void initView(View contentView) {
        ((BaseActivity)getActivity()).setSwipeBackEnabled(false);
        initRefreshLayout();
        initRecyclerView();
        initAppBarLayout();
        initNewsContainer();
        attachKeyEventChain();
    }

    private void initRefreshLayout() {
        // A pull refreshes the weather, refreshes the parent's left float ad only when the parent
        // is a WeatherHomeFragment, and reports through ReportUtil with code 4026; the spinner is
        // stopped later by onWeatherLoaded.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestWeather();
                if (getParentFragment() instanceof WeatherHomeFragment) {
                    ((WeatherHomeFragment) getParentFragment()).refreshLeftFloatAd();
                }
                ReportUtil.create(4026).report();
            }
        });
    }

    /**
     * Kept so that onDestroy can remove the same listener instance it added.
     */
    private WeatherAppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Found lazily from the app bar's CoordinatorLayout params on the first visible offset change;
     * until then expand and collapse do nothing.
     */
    private Behavior behavior;
    /**
     * Installed by the offset listener only when the bar is at or past full collapse. Example:
     * with range 300 and current offset -300, the check 300 < 300 is false, so the drag is
     * refused; only an offset beyond -300 would allow it.
     */
    private Behavior.DragCallback dragCallback = new Behavior.DragCallback() {
        // 内容区域滚动到顶部不能触发Header
        @Override
        public boolean canDrag(@NonNull WeatherAppBarLayout appBarLayout) {
            return appBarLayout.getTotalScrollRange() < -appBarLayout.getCurOffset();
        }
    };

    private NewsFeedFragment newsFeedFragment;

    private long lastVisibleTime;

    /**
     * Built once by createKeyEventChain and kept, so that detachKeyEventChain removes the very
     * instance that was added.
     */
    private IKeyEventChain keyEventChain;

    /**
     * Registers only when the host is MainActivity; under any other host, no key events reach this
     * page.
     */
    private void attachKeyEventChain() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addKeyEventChain(createKeyEventChain());
        }
    }

    /**
     * Lazily builds a SimpleKeyEventChain that hands out this fragment's feed, app bar and refresh
     * layout, and expands the bar on request.
     */
    private IKeyEventChain createKeyEventChain() {
        if (keyEventChain == null) {
            keyEventChain = new SimpleKeyEventChain() {
                @Override
                public NewsFeedFragment getNewsFeedFragment() {
                    return newsFeedFragment;
                }

                @Override
                public WeatherAppBarLayout getAppBarLayout() {
                    return mAppBarLayout;
                }

                @Override
                public RefreshLayout getRefreshLayout() {
                    return mRefreshLayout;
                }

                @Override
                public void expandAppBar() {
                    setAppBarExpanded(true);
                }

                @Override
                public boolean canHandle(KeyEventSource keyEventSource) {
                    // Accepts an event only while the page is visible, and only when it comes from
                    // the back key or from the weather home bottom tab.
                    return isPageVisible() && (keyEventSource.isFromBackKey() || keyEventSource.isFromTab(BottomTabType.WEATHER_HOME));
                }
            };
        }
        return keyEventChain;
    }

    private void detachKeyEventChain() {
        if (getActivity() instanceof MainActivity && keyEventChain != null) {
            ((MainActivity) getActivity()).removeKeyEventChain(keyEventChain);
        }
    }

    /**
     * On each offset change of a visible page, the listener syncs and publishes the wrapper,
     * republishes the header offset, finds the Behavior once, chooses the drag callback and passes
     * the offset to the feed, in that order.
     */
    private void initAppBarLayout() {
        offsetListener = (appBarLayout, offset) -> {
            // A hidden page publishes nothing, so it cannot move shared scroll state;
            // setUserVisibleHint republishes the offset when the page is shown again.
            if (!isPageVisible()) {
                return;
            }
            int scrollRange = appBarLayout.getTotalScrollRange();
            // One wrapper, tagged with the WEATHER_HOME source, is reused for every notification.
            if (wrapperView == null) {
                wrapperView = new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_HOME);
            }
            // Copies the app bar's scroll-enabled flag into the wrapper only when the two differ.
            if (appBarLayout.isScrollEnabled() != wrapperView.isScrollEnabled()) {
                wrapperView.setScrollEnabled(appBarLayout.isScrollEnabled());
            }
            WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(wrapperView, scrollRange, offset);
            updateScrollObservable();
            // A Behavior is found only when the bar sits in a CoordinatorLayout whose behavior is
            // this package's Behavior class; otherwise it stays null and drag control is skipped.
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
                // Example with range 300: offset -120 gives 300 > 120, so the callback is cleared
                // and the bar drags freely; offset -300 gives 300 > 300, which is false, so
                // dragCallback is set.
                behavior.setDragCallback(scrollRange > -offset ? null : dragCallback);
            }
            if (newsFeedFragment != null) {
                newsFeedFragment.onScrollOffset(offset, scrollRange);
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Created lazily by the offset listener and shared by every later notification.
     */
    private WeatherAppBarScrollObservable.WrapperView wrapperView;

    /**
     * Publishes the header height with the bar's current offset, passing no wrapper, but only once
     * the adapter reports a positive header height and the bar is bound.
     */
    private void updateScrollObservable() {
        if (headerAdapter != null && headerAdapter.getHeaderHeight() > 0
                && mAppBarLayout != null) {
            int offset = mAppBarLayout.getCurOffset();
            WeatherAppBarScrollObservable.getInstance().notifyHeaderOffset(null, headerAdapter.getHeaderHeight(), offset);
        }
    }

    /**
     * Shows these three card types before any weather has arrived.
     */
    private void initRecyclerView() {
        // header card view types
        cardTypes = new ArrayList<>();
        cardTypes.add(1);
        cardTypes.add(8);
        cardTypes.add(2);

        headerAdapter = new WeatherCityWeatherHeaderAdapter(cardTypes);
        mRecyclerView.setAdapter(headerAdapter);
    }

    /**
     * With the news switch off, the container is hidden and no fragment is added.
     */
    private void initNewsContainer() {
        View newsContainerWrapper = rootView.findViewById(R.id.newsContainer);
        boolean newsOn = AbTestManager.getInstance().isWeatherNewsEnabled();
        newsContainerWrapper.setVisibility(newsOn ? View.VISIBLE : View.GONE);
        if (!newsOn) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentById(R.id.newsContainer);
        // Removes any fragment already sitting in the container, so that only the feed added below
        // remains in it.
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        // The feed is built once through the Router and reused on later calls; it gets the city
        // when one is known, plus the WEATHER_HOME page tag.
        if (newsFeedFragment == null) {
            Bundle args = new Bundle();
            if (city != null) {
                args.putSerializable(cityKey, city);
            }
            args.putSerializable("extra_weather_page", BaseConstants.WeatherFrom.WEATHER_HOME);
            newsFeedFragment = (NewsFeedFragment) Router.build("qkan://app/fragment/news_feed_fragment")
                    .with(args).getFragment(getContext());
        }
        // commitNowAllowingStateLoss runs the transaction at once and is allowed even after state
        // is saved, so the feed is already added when the next line runs.
        transaction.add(R.id.newsContainer, newsFeedFragment).commitNowAllowingStateLoss();
        // The feed asks this page to collapse its bar through collapseAppBar.
        newsFeedFragment.setScrollAppbarListener(this::collapseAppBar);
    }

    @Override
    protected void loadData() {
        requestWeather();
    }

    /**
     * Does nothing without a city; the request is keyed by the district code, which comes back in
     * onWeatherLoaded.
     */
    private void requestWeather() {
        if (city != null) {
            presenter.loadWeather(city.getDistrictCode());
        }
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    public void onWeatherLoaded(String districtCode, @Nullable WeatherInfo weatherInfo) {
        mRefreshLayout.finishRefresh();
        if (isPageVisible()) {
            CityWeatherInfoObservable.getInstance().notifyWeatherChanged(districtCode, weatherInfo);
        }
        // On failure the old cards stay, and a network error toast is shown only if the page is
        // visible.
        if (weatherInfo == null) {
            if (isPageVisible()) {
                MsgUtilsWrapper.showToast(getContext(), resources.getString(R.string.network_error));
            }
            return;
        }
        headerAdapter.setWeatherInfo(weatherInfo);
        // Rebuilds the list. Types 1, 6, 7 and 5 are always added; 8 and 2 both need a non-empty
        // hourly forecast, 3 needs a non-empty daily forecast, and 4 needs a suggestion. Example:
        // no hourly data, seven days and no suggestion give [1, 6, 3, 7, 5].
        cardTypes.clear();
        cardTypes.add(1);
        if (weatherInfo.getForecastHours() != null && weatherInfo.getForecastHours().size() > 0) {
            cardTypes.add(8);
        }

        if (weatherInfo.getForecastHours() != null && weatherInfo.getForecastHours().size() > 0) {
            cardTypes.add(2);
        }
        cardTypes.add(6);
        if (weatherInfo.getForecastDays() != null && weatherInfo.getForecastDays().size() > 0) {
            cardTypes.add(3);
        }
        cardTypes.add(7);
        if (weatherInfo.getSuggestion() != null) {
            cardTypes.add(4);
        }
        cardTypes.add(5);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && isVisibleToUser) {
            updateScrollObservable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAppBarLayout != null && offsetListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        detachKeyEventChain();
    }

    /**
     * Expands when expand is true; when it is false, expands only if the bar is not already
     * expanded. The feed is then scrolled to the top. Needs a visible page and a Behavior already
     * found by the offset listener, and the bar's parent must be a CoordinatorLayout for the cast.
     */
    public void setAppBarExpanded(boolean expand) {
        if (!isPageVisible()) {
            return;
        }
        if (behavior != null && (expand || !behavior.isExpanded(mAppBarLayout))) {
            behavior.expand((CoordinatorLayout) mAppBarLayout.getParent(), mAppBarLayout);
            if (newsFeedFragment != null) {
                newsFeedFragment.scrollToTop();
            }
        }
    }

    /**
     * Collapses the bar and scrolls the feed to the top; does nothing while the page is hidden or
     * before the Behavior is found. The feed calls this through its scroll listener.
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
}
