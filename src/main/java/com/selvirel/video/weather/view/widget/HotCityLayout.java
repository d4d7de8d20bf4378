/*
 * Drives the top of the city picker: the located-city line and a hot-city grid.
 * setHasLocationPermission sets the permission state and, when granted, registers for location
 * updates; each update is resolved to a city on an IO thread and shown on the main thread.
 * Attaching to a window fetches the dynamic config and rebuilds the grid from its hot cities, and
 * detaching unregisters the location listener. Taps reach the select listener, so nothing happens
 * on a tap until one is set.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.http.QSchedulers;
import com.selvirel.util.location.LocationResolver;
import com.selvirel.util.location.MapLocationModel;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.LocationManager;
import com.selvirel.video.weather.view.fragment.SelectCityFragment;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The city picker's start: the located city (tap picks it; without location permission the tap
 * asks for it) and a grid of hot cities from the server's dynamic config (tap picks one).
 */
public class HotCityLayout extends LinearLayout implements LocationResolver.CityLocationListener {

    private final TextView locationView;
    private final GridLayout hotCitiesView;
    private SelectCityFragment.SelectListener selectListener;
    private boolean hasLocationPermission;
    private CityModel locatedCity;

    public HotCityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.weather_view_hot_city, this, true);
        locationView = findViewById(R.id.tv_location_city);
        hotCitiesView = findViewById(R.id.gl_hot_cities);
        locationView.setOnClickListener(v -> onLocationClick());
    }

    public void setSelectListener(SelectCityFragment.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** With permission the located city shows once the device is located. */
    public void setHasLocationPermission(boolean hasLocationPermission) {
        this.hasLocationPermission = hasLocationPermission;
        if (hasLocationPermission) {
            // When permission is granted again, a city that is already resolved keeps its name;
            // only a first grant shows the locating text.
            if (locatedCity == null) locationView.setText(R.string.city_locating);
            // Listening starts here rather than on attach, and stops in onDetachedFromWindow.
            LocationResolver.addCityLocationListener(this);
        } else {
            locationView.setText(R.string.city_location_off);
        }
    }

    private void onLocationClick() {
        if (selectListener == null) return;
        // Without permission, a tap opens the permission guide. With permission but no resolved
        // city yet, a tap does nothing.
        if (!hasLocationPermission) {
            selectListener.showPermissionGuide(null);
        } else if (locatedCity != null) {
            selectListener.onCitySelected(locatedCity);
        }
    }

    @Override
    public void onGetCityLocation(MapLocationModel locationModel) {
        // ioMain is composed in, so the callbacks below update the views on the main thread. A
        // failed lookup shows the failure text but leaves any earlier locatedCity in place.
        LocationManager.getCityByLocation(locationModel.getLocationCode())
                .compose(QSchedulers.ioMain())
                .subscribe(city -> {
                    // Copies the fix's area and point names onto the city before it can be picked.
                    city.setAoiName(locationModel.getAoiName());
                    city.setPoiName(locationModel.getPoiName());
                    locatedCity = city;
                    locationView.setText(city.getDistrict());
                }, throwable -> locationView.setText(R.string.city_location_failed));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fetched again on every attach, and each success clears and refills the grid. A null
        // response or a null hot-city list leaves the grid as it was.
        ConfigService.getDynamicConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<DynamicConfigModel>() {
                    @Override
                    protected void onSuccess(DynamicConfigModel data) {
                        if (data != null && data.getHotCities() != null) showHotCities(data.getHotCities());
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        LocationResolver.removeCityLocationListener(this);
        super.onDetachedFromWindow();
    }

    private void showHotCities(List<CityModel> cities) {
        hotCitiesView.removeAllViews();
        for (CityModel city : cities) {
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hot_city, hotCitiesView, false);
            cell.setText(city.getDistrict());
            cell.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onCitySelected(city);
            });
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) cell.getLayoutParams();
            // Weight 1 on an undefined column lets the grid place cells in order and share each
            // row's width evenly among its columns.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            hotCitiesView.addView(cell, params);
        }
    }
}
