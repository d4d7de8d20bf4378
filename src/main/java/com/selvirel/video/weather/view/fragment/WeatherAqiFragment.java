/*
 * Runs an air-quality page: a header list of AQI cards above an optional embedded news feed, all
 * inside an app bar that collapses. initView binds the list, back button and left float ad;
 * loadData then creates the presenter, registers the key-event chain and offset listener, fills
 * the title, requests data and attaches the news feed. The presenter answers through
 * onWeatherLoaded, which resets the background, rebuilds the card list and refreshes the adapter.
 * Every app bar offset event flows through one listener that swaps the title bar mode, attaches or
 * clears the drag callback, and forwards the offset to the shared scroll observable and the news
 * feed.
 */
package com.selvirel.video.weather.view.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.widget.smartrefreshlayout.SmartRefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.api.RefreshLayout;
import com.selvirel.util.widget.smartrefreshlayout.listener.OnRefreshListener;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;
import com.selvirel.video.qkdbase.BaseConstants;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.widget.LeftFloatAdView;
import com.selvirel.video.qkdbase.base.BaseVisibleFragment;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.qkdbase.observable.WeatherAppBarScrollObservable;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;
import com.selvirel.video.weather.appbar.Behavior;
import com.selvirel.video.weather.appbar.WeatherAppBarLayout;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.presenter.WeatherPresenter;
import com.selvirel.video.weather.view.IWeatherView;
import com.selvirel.video.weather.view.adapter.AqiAdapter;
import com.selvirel.video.weather.view.adapter.SimpleKeyEventChain;
import com.selvirel.video.weather.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import statistic.report.ReportUtil;

/**
 * The route path lets the framework Router build this fragment by string, the same way
 * initNewsFragment builds the news feed.
 */
@Route("qkan://app/fragment/weather_fragment_aqi")
public class WeatherAqiFragment extends BaseVisibleFragment implements OnRefreshListener, IWeatherView {

    @BindView(R2.id.root)
    View root;
    @BindView(R2.id.actionBar)
    ActionBar actionBar;
    @BindView(R2.id.ivBack)
    ImageView ivBack;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.recyclerView)
    FrescoRecyclerView recyclerView;
    @BindView(R2.id.adLeftFloat)
    LeftFloatAdView mAdView;
    @BindView(R2.id.appBarLayout)
    WeatherAppBarLayout appBarLayout;

    private AqiAdapter adapter;
    /**
     * The same list object is handed to AqiAdapter and later cleared and refilled in place by
     * onWeatherLoaded before notifyDataSetChanged.
     */
    private List<Integer> dataList;
    private WeatherPresenter presenter;
    /**
     * Stays null when the A/B flag turns news off, so each use checks for null first.
     */
    private NewsFeedFragment newsFragment;
    /**
     * Created lazily by getKeyEventChain and kept so the exact instance can later be removed from
     * MainActivity.
     */
    private IKeyEventChain keyEventChain;
    /**
     * getCurOffset is negative when scrolled up, so negating it gives the distance travelled; with
     * a range of 300, an offset of -300 gives false and -310 gives true.
     */
    private Behavior.DragCallback dragCallback = new Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull WeatherAppBarLayout appBarLayout) {
            final int curOffset = -appBarLayout.getCurOffset();
            return appBarLayout.getTotalScrollRange() < curOffset; // 窗口头部固定后才能上下滑动
        }
    };
    private WeatherAppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Resolved lazily from the app bar's CoordinatorLayout params on the first offset event.
     */
    private Behavior behavior;
    /**
     * Created once and reused so every offset notification is tagged with the WEATHER_AQI header
     * source.
     */
    private WeatherAppBarScrollObservable.WrapperView wrapperView;

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_aqi;
    }

    @Override
    protected void initView(View view) {
        // Starts from the background for AQI 0 until onWeatherLoaded replaces it with the real
        // value.
        root.setBackgroundResource(WeatherUtil.getAqiBackground(0));
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        ivBack.getDrawable().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.color_373737), PorterDuff.Mode.SRC_ATOP);
        ivBack.setOnClickListener(v -> {
            // The back arrow only shows once the header is fully scrolled off. Passing false lets
            // expandAppBar skip the reset if the behavior already reports the top.
            if (getAppBarOffset() < 0) {
                expandAppBar(false);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        // entries shown by the adapter
        dataList = new ArrayList<>();
        // Two initial entries let the adapter draw something before any weather data arrives;
        // their meaning is decided by AqiAdapter.
        dataList.add(1);
        dataList.add(2);
        adapter = new AqiAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadLeftFloatAd();
    }

    @Override
    protected void loadData() {
        // The presenter is created here, so requestAqiData, which onRefresh and onEvent also call,
        // depends on loadData having run first.
        presenter = new WeatherPresenter(this);
        // registerKeyEventChain removes any earlier registration first, so running loadData again
        // does not add the cached chain twice.
        registerKeyEventChain();
        initOffsetListener();
        updateCityTitle();
        requestAqiData();
        initNewsFragment();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean invokeLifecycleCallback) {
        super.onVisibilityChanged(isVisibleToUser, invokeLifecycleCallback);
        // Reported on every visibility change, for both showing and hiding.
        ReportUtil.reportEvent(4028);
    }

    private void initOffsetListener() {
        offsetListener = (appBarLayout, verticalOffset) -> {
            // Offsets arriving while paused or not visible are dropped, so the title bar, drag
            // callback and observers only follow the visible page.
            if (!isResumed() || !getUserVisibleHint()) {
                return;
            }
            final int totalScrollRange = appBarLayout.getTotalScrollRange();
            // The Behavior is looked up on the first offset event. It stays null unless the app
            // bar sits in a CoordinatorLayout with a Behavior; then collapseAppBar does nothing and
            // expandAppBar only scrolls the feed.
            if (behavior == null) {
                ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                if ((params instanceof CoordinatorLayout.LayoutParams) && (((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof Behavior)) {
                    behavior = (Behavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
                }
            }
            if (behavior != null && appBarLayout.isScrollEnabled()) {
                // The callback is attached only when fully collapsed and cleared otherwise; with a
                // range of 300, offset -300 attaches it and -120 clears it.
                behavior.setDragCallback(totalScrollRange <= -verticalOffset ? dragCallback : null);
            }
            updateTitleBar(totalScrollRange, verticalOffset);
            if (wrapperView == null) {
                wrapperView = new WeatherAppBarScrollObservable.WrapperView(WeatherAppBarScrollObservable.HeaderScrollSource.WEATHER_AQI);
            }
            // The scroll-enabled flag is copied only when it differs, keeping the wrapper in step
            // with the app bar.
            if (appBarLayout.isScrollEnabled() != wrapperView.isScrollEnabled()) {
                wrapperView.setScrollEnabled(appBarLayout.isScrollEnabled());
            }
            WeatherAppBarScrollObservable.getInstance().notifyOffsetChanged(wrapperView, totalScrollRange, verticalOffset);
            if (newsFragment != null) {
                // The news feed receives the same offset and range as the observable.
                newsFragment.onScrollOffset(verticalOffset, totalScrollRange);
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    private void initNewsFragment() {
        View newsContainer = rootView.findViewById(R.id.newsContainer);
        boolean enable = AbTestManager.getInstance().isWeatherNewsEnabled();
        // With the flag off the container is hidden and newsFragment stays null, which disables
        // the feed branches elsewhere.
        newsContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment existedFragment = fragmentManager.findFragmentById(R.id.newsContainer);
        // Any fragment already in the container is removed in the same transaction, so calling
        // this again does not stack two feeds.
        if (existedFragment != null && existedFragment.isAdded()) {
            ft.remove(existedFragment);
        }
        Bundle args = new Bundle();
        args.putSerializable("extra_weather_page", BaseConstants.WeatherFrom.WEATHER_AQI);
        newsFragment = (NewsFeedFragment) Router.build("qkan://app/fragment/news_feed_fragment").with(args).getFragment(getContext());
        // commitNowAllowingStateLoss runs synchronously, so the feed is attached before the
        // listener is set, and it does not throw if state was already saved.
        ft.add(R.id.newsContainer, newsFragment).commitNowAllowingStateLoss();
        // The feed can ask this page to collapse its header.
        newsFragment.setScrollAppbarListener(() -> collapseAppBar());
    }

    private void registerKeyEventChain() {
        unregisterKeyEventChain();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addKeyEventChain(getKeyEventChain());
        }
    }

    private void unregisterKeyEventChain() {
        // Does nothing when the chain was never created.
        if (getActivity() instanceof MainActivity && keyEventChain != null) {
            ((MainActivity) getActivity()).removeKeyEventChain(keyEventChain);
        }
    }

    @Override
    public void onDestroy() {
        unregisterKeyEventChain();
        super.onDestroy();
    }

    private IKeyEventChain getKeyEventChain() {
        if (keyEventChain == null) {
            keyEventChain = new SimpleKeyEventChain() {
                @Override
                public boolean canHandle(KeyEventSource eventSource) {
                    // Keys are handled only while the page is visible and the event targets any
                    // tab or the AQI tab.
                    return isPageVisible() && (eventSource.isFromAnyTab() || eventSource.isFromTab(BottomTabType.WEATHER_AQI));
                }

                @Override
                public NewsFeedFragment getNewsFeedFragment() {
                    // Reads the child fragment manager instead of the newsFragment field,
                    // returning null when the container holds nothing or another type.
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.newsContainer);
                    if (fragment instanceof NewsFeedFragment) {
                        return (NewsFeedFragment) fragment;
                    }
                    return null;
                }

                @Override
                public WeatherAppBarLayout getAppBarLayout() {
                    return appBarLayout;
                }

                @Override
                public RefreshLayout getRefreshLayout() {
                    return refreshLayout;
                }

                @Override
                public void expandAppBar() {
                    // Key-driven expansion passes true, forcing the expand even when the behavior
                    // already reports expanded.
                    WeatherAqiFragment.this.expandAppBar(true);
                }
            };
        }
        return keyEventChain;
    }

    public void expandAppBar(boolean immediately) {
        if (!isPageVisible()) {
            return;
        }
        // With immediately false and the behavior reporting expanded, the expand is skipped but
        // the feed below still scrolls to top.
        if (behavior != null && ((immediately || !behavior.isExpanded(appBarLayout)))) {
            // The cast holds whenever behavior is set, because it was only taken from
            // CoordinatorLayout.LayoutParams.
            behavior.expand(((CoordinatorLayout) appBarLayout.getParent()), appBarLayout);
        }
        if (newsFragment != null) {
            newsFragment.scrollToTop();
        }
    }

    public void collapseAppBar() {
        if (!isPageVisible()) {
            return;
        }
        // Without a behavior nothing happens, not even the feed scroll, unlike expandAppBar.
        if (behavior != null) {
            behavior.collapse(((CoordinatorLayout) appBarLayout.getParent()), appBarLayout);
            if (newsFragment != null) {
                newsFragment.scrollToTop();
            }
        }
    }

    public float getAppBarOffset() {
        // Returns 0 once views are unbound, which the back button treats as already expanded.
        return appBarLayout !=  null ? appBarLayout.getCurOffset() : 0;
    }

    private void handleOffsetPlaceholder(float totalScrollRange, float verticalOffset) {

    }

    private void updateTitleBar(float totalScrollRange, float verticalOffset) {
        if (appBarLayout != null && !appBarLayout.isScrollEnabled()) {
            return;
        }
        // Exact equality marks the fully collapsed state: with a range of 300, offset -300
        // switches to news mode and -299 back to city mode.
        if (totalScrollRange == -verticalOffset) {
            // Checking visibility first makes each mode switch run once per transition instead of
            // on every offset event.
            if (ivBack.getVisibility() != View.VISIBLE) {
                ivBack.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_373737));
                tvTitle.setText("新闻资讯");
                actionBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                // The bottom bar is hidden while collapsed and shown again in the other branch.
                BottomTabManager.getInstance().hideBottomBar(true);
            }
        } else {
            if (ivBack.getVisibility() != View.GONE) {
                ivBack.setVisibility(View.GONE);
                updateCityTitle();
                actionBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.trans));
                BottomTabManager.getInstance().hideBottomBar(false);
            }
        }
    }

    @Subscribe
    public void onEvent(CheckTabEvent event) {
        // Selecting the AQI tab reloads data for the current city.
        if (BottomTabType.WEATHER_AQI == event.getType()) {
            requestAqiData();
        }
    }

    private boolean requestAqiData() {
        // Returns false when no current city is set, so onRefresh can stop the spinner itself.
        CityModel cityModel = WeatherCityManager.getInstance().getCurrentCity();
        if (cityModel != null) {
            presenter.loadWeather(cityModel.districtCode);
            return true;
        }
        return false;
    }

    private void updateCityTitle() {
        CityModel cityModel = WeatherCityManager.getInstance().getCurrentCity();
        if (cityModel != null) {
            tvTitle.setText(cityModel.getDisplayLocation());
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(WeatherCityManager.getInstance().isLocationCity(cityModel.districtCode) ? R.drawable.weather_icon_location_white : 0,
                    0, 0, 0);
            tvTitle.requestFocus();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!requestAqiData()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onWeatherLoaded(String districtCode, @Nullable WeatherInfo weatherInfo) {
        // The spinner stops for both success and failure.
        refreshLayout.finishRefresh();
        if (weatherInfo == null) {
            // The network error toast is shown only while the page is visible.
            if (isPageVisible()) {
                MsgUtilsWrapper.showToast(getContext(), mContext.getString(R.string.network_error));
            }
            return;
        }
        updateCityTitle();
        // The background follows the loaded AQI value.
        root.setBackgroundResource(WeatherUtil.getAqiBackground(weatherInfo.getAir().getAqi()));
        // The list is rebuilt to six entries in a fixed order, each interpreted by AqiAdapter.
        dataList.clear();
        dataList.add(1);
        dataList.add(2);
        dataList.add(5);
        dataList.add(3);
        dataList.add(6);
        dataList.add(4);
        // Weather info is set before notifying, so rebinding rows read the new data.
        adapter.setWeatherInfo(weatherInfo);
        adapter.notifyDataSetChanged();
    }

    private void loadLeftFloatAd() {
        // The load runs later via postRunnable, so it checks for detach or unbound views before
        // touching mAdView.
        postRunnable(() -> {
            if(isDetached() || mAdView == null){return;}
            WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_AQI,mAdView);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The ad refreshes each time the fragment is shown again, never on hide.
        if(mAdView == null || hidden) return;
        mAdView.refreshAd(AdConstants.AdPlot.WEATHER_LEFT_FLOAT_AQI);
    }
}
