/*
 * Lets the user pick a city from a hot-city list, from a search, or by locating the device.
 * initView asks for location permission. When the request completes with no city stored yet, it
 * starts locating with a timeout, turns the location code into a city, stores it and routes to the
 * main screen. If cities already exist, it only starts the location module. Manual picks go
 * through selectListener, which checks the city limit and duplicates before storing and routing.
 * The LocationResolver listener, the timer disposable and repeated hasCities checks together
 * ensure that only the first outcome of a locating attempt adds a city.
 */
package com.selvirel.video.weather.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.http.QSchedulers;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.location.LocationResolver;
import com.selvirel.util.location.MapLocationModel;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.location.LocationModule;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.LocationManager;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.widget.HotCityLayout;
import com.selvirel.video.weather.view.widget.LocationPermissionGuideDialog;
import com.selvirel.video.weather.view.widget.SearchCityLayout;
import com.selvirel.video.weather.view.widget.SearchResultListView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelectCityFragment extends BaseFragment implements LocationResolver.CityLocationListener {

    @BindView(R.id.ad_layout)
    AdPersonalLayout mAdView;

    HotCityLayout hotCityLayout;
    SearchCityLayout searchLayout;
    SearchResultListView resultList;

    /**
     * Holds the locating timeout timer. It is null when no timer is running, and
     * cancelLocationTimer sets it back to null.
     */
    private Disposable locationSubscription;
    private MapLocationModel location;

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_city;
    }

    @Override
    protected void initView(View view) {
        hotCityLayout = view.findViewById(R.id.vg_hotcity);
        searchLayout = view.findViewById(R.id.vg_search);
        searchLayout.setCallBack(searchCallBack);
        resultList = view.findViewById(R.id.vg_citylist);
        hotCityLayout.setSelectListener(selectListener);
        resultList.setSelectListener(selectListener);

        loadAd();
        requestLocationPermission();
    }

    @Override
    protected void loadData() {

    }

    private void loadAd() {
        postRunnable(() -> {
            if (!isDetached() && mAdView != null) {
                WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCATION, mAdView);
            }
        });
    }

    private void requestLocationPermission() {
        RxPermissions permissions = new RxPermissions(this);
        // requestEach emits one Permission per requested permission, but the decision is made only
        // in onComplete, after both have been answered. If the stream errors, onComplete does not
        // run, so neither the hot-city layout nor locating is updated.
        permissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Permission>() {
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
                        // Either fine or coarse location is enough to count as granted.
                        boolean granted =
                                permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                permissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
                        hotCityLayout.setHasLocationPermission(granted);
                        // Auto-locating only happens on first use, when no city is stored.
                        // Otherwise a granted permission just starts the location module, with no
                        // listener or timer here.
                        if (!WeatherCityManager.getInstance().hasCities()) {
                            if (granted) {
                                ToastUtil.show("定位中…");
                                startLocating();
                            } else {
                                ToastUtil.show("授权失败，请手动选择城市");
                            }
                        } else if (granted) {
                            LocationModule.getInstance().startLocation(getContext());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters so a location result that arrives late does not call back into a fragment
        // whose view is gone.
        LocationResolver.removeCityLocationListener(this);
        super.onDestroyView();
    }

    @Override
    public void onGetCityLocation(MapLocationModel locationModel) {
        // One-shot: the listener removes itself on the first result, so later fixes are ignored.
        LocationResolver.removeCityLocationListener(this);
        this.location = locationModel;
        if (locationModel != null) {
            LocationManager.getCityByLocation(locationModel.getLocationCode())
                    .compose(QSchedulers.ioMain())
                    .subscribe(city -> {
                        // If a city was stored while the lookup ran, for example picked by hand,
                        // this only stops the timer. It adds nothing and does not route.
                        if (WeatherCityManager.getInstance().hasCities()) {
                            cancelLocationTimer();
                            return;
                        }
                        // The resolved city gets the AOI and POI names from the location fix.
                        city.setAoiName(locationModel.getAoiName());
                        city.setPoiName(locationModel.getPoiName());
                        WeatherCityManager.getInstance().addCity(city);
                        onLocateSucceeded();
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (WeatherCityManager.getInstance().hasCities()) {
                            cancelLocationTimer();
                            return;
                        }
                        // A failed lookup falls back to LocationManager's default city. This still
                        // counts as success, so the user is routed to the main screen.
                        WeatherCityManager.getInstance().addCity(LocationManager.getDefaultCity());
                        onLocateSucceeded();
                    });
        } else {
            // A null location model is treated as a failed location.
            onLocateFailed();
        }
    }

    @SuppressLint("CheckResult")
    private void startLocating() {
        // Without a context, no listener or timer is set up and nothing happens.
        if (getContext() == null) {
            return;
        }
        location = null;
        LocationResolver.addCityLocationListener(this);
        LocationModule.getInstance().startLocation(getContext());
        // Ticks every 200 ms; gives up once the 15th tick arrives without a result
        locationSubscription = Flowable.interval(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    // Flowable.interval emits 0, 1, 2 and so on, one value every 200 ms. Value 14
                    // is the 15th tick, at about 15 × 200 = 3000 ms. onLocateFailed disposes the
                    // timer, so the failure fires only once.
                    if (time >= 14) {
                        onLocateFailed();
                    }
        });
    }

    private void onLocateFailed() {
        // The timer is cancelled here, so this message appears once per attempt, whether the
        // failure comes from the timeout or from a null location.
        ToastUtil.show("定位失败，请手动选择城市");
        // A result that comes after the failure no longer adds a city.
        LocationResolver.removeCityLocationListener(this);
        cancelLocationTimer();
    }

    private void onLocateSucceeded() {
        ToastUtil.show("定位成功");
        cancelLocationTimer();
        // Under Android's flag rules, CLEAR_TOP with SINGLE_TOP brings an existing main activity
        // forward and finishes the activities above it, instead of stacking a new copy.
        Router.build("qkan://app/main").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).skipInterceptors().go(getActivity());
    }

    private void cancelLocationTimer() {
        // Disposes only a live timer and clears the field, so repeated calls, as from onDestroy
        // after a result, do nothing.
        if (locationSubscription != null && !locationSubscription.isDisposed()) {
            locationSubscription.dispose();
            locationSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running timeout so no failure message or listener removal happens after the
        // fragment is destroyed.
        cancelLocationTimer();
    }

    SearchCityLayout.CallBack searchCallBack = new SearchCityLayout.CallBack() {

        @Override
        public void onSearchComplete(String keyword, ArrayList<CityModel> cities) {
            // Search results that arrive while the fragment is not visible are ignored.
            if (!isVisible()) {
                return;
            }
            hotCityLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
            resultList.setData(keyword, cities);
        }

        @Override
        public void onSearchCancel() {
            // Cancelling the search acts like the back button on the host activity.
            getActivity().onBackPressed();
        }

        @Override
        public void onSearchNone() {
            // When there is nothing to search, the hot-city list comes back in place of the
            // results.
            hotCityLayout.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        }
    };

    SelectListener selectListener = new SelectListener() {
        @Override
        public void showPermissionGuide(Runnable callback) {
            LocationPermissionGuideDialog dialog = new LocationPermissionGuideDialog(getActivity());
            // Only the positive button does anything here. It runs the permission flow again,
            // which starts locating if no city is stored yet, and then closes the dialog.
            dialog.setOnViewClick(id -> {
                if (id == R.id.tv_positive) {
                    requestLocationPermission();
                    dialog.dismiss();
                }
            });
            dialog.showReal(getActivity());
        }

        @Override
        public void onCitySelected(CityModel city) {
            // The limit is checked before duplicates. Either failure shows a message and stores
            // nothing.
            if (!WeatherCityManager.getInstance().canAddCity()) {
                ToastUtil.show("城市添加已达上限");
                return;
            }
            if (WeatherCityManager.getInstance().containsCity(city)) {
                ToastUtil.show("城市已存在");
                return;
            }
            // The city is stored before routing, so the main screen can show it when it comes to
            // the front.
            WeatherCityManager.getInstance().addCity(city);
            Router.build("qkan://app/main")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .skipInterceptors().go(getActivity());
        }
    };

    public interface SelectListener {
        void showPermissionGuide(Runnable callback);
        void onCitySelected(CityModel city);
    }
}
