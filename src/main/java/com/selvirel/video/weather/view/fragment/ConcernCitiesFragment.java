/*
 * Shows the followed cities with their current weather and lets the user close the screen, add a
 * city or edit the list. initView wires the buttons, schedules an ad load, gives one edit listener
 * to both the display list and the edit list, and reports a page event. loadData then creates the
 * presenter and asks for weather for every stored city in a single comma-separated request. The
 * presenter answers through onWeatherLoaded. Edit mode hides the list and buttons and shows the
 * edit layout, and the dismiss listener brings the list and buttons back.
 */
package com.selvirel.video.weather.view.fragment;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.ConcernedWeather;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.model.ConcernCitiesModel;
import com.selvirel.video.weather.presenter.ConcernedWeatherPresenter;
import com.selvirel.video.weather.view.IConcernedWeatherView;
import com.selvirel.video.weather.view.widget.ConcernedCitiesListView;
import com.selvirel.video.weather.view.widget.EditConcernedCitiesLayout;
import com.selvirel.video.weather.view.widget.EditConcernedCitiesListView;

import java.util.ArrayList;
import java.util.Map;

import statistic.report.ReportUtil;

public class ConcernCitiesFragment extends BaseFragment
        implements View.OnClickListener, IConcernedWeatherView {

    @BindView(R.id.ad_layout)
    AdPersonalLayout mAdView;

    ViewGroup buttonsLayout;
    ConcernedCitiesListView citiesView;
    EditConcernedCitiesLayout editLayout;

    /**
     * Created in loadData. It delivers its results to this fragment through onWeatherLoaded.
     */
    ConcernedWeatherPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_concerned_cities;
    }

    @Override
    protected boolean shouldLazyLoad() {
        return false;
    }

    @Override
    protected void initView(View view) {

        buttonsLayout = view.findViewById(R.id.vg_btns);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.vg_edit).setOnClickListener(this);
        view.findViewById(R.id.vg_add).setOnClickListener(this);

        loadAd();

        citiesView = view.findViewById(R.id.concerned_cities_view);
        citiesView.setEditConcernedCitiesListener(editListener);
        editLayout = view.findViewById(R.id.edit_concernedcityies_layout);
        editLayout.setEditConcernedCitiesLayoutDismissListener(dismissListener);

        EditConcernedCitiesListView citiesListView = view.findViewById(R.id.edit_concernedcityies_listview);
        citiesListView.setEditConcernedCitiesListener(editListener);

        ReportUtil.create(4003)
                .put("page", "concern_cities")
                .put("event", "3")
                .report();
    }

    @Override
    protected void loadData() {
        presenter = new ConcernedWeatherPresenter(this);
        // Needs the presenter from the line above, because loadConcernedCities calls it directly.
        loadConcernedCities();
    }

    private void loadConcernedCities() {
        ArrayList<CityModel> dbCities = WeatherCityManager.getInstance().getCityList();
        // With no stored cities, no request is sent, so onWeatherLoaded is not called and no
        // weather is set on the list.
        if (dbCities == null || dbCities.size() == 0) {
            return;
        }
        StringBuilder cityCodes = new StringBuilder();
        for (CityModel city : dbCities) {
            // For cities with codes A and B this builds "A,B,". The trailing comma is removed
            // next, which is safe because the list is known to be non-empty here.
            cityCodes.append(city.districtCode).append(",");
        }
        cityCodes.deleteCharAt(cityCodes.length() - 1);
        presenter.requestWeather(cityCodes.toString());
    }

    private void loadAd() {
        // The deferred task checks again that the fragment is attached and the ad view is bound,
        // because the view may be gone by the time it runs.
        postRunnable(() -> {
            if (!isDetached() && mAdView != null) {
                WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_LOCATION, mAdView);
            }
        });
    }

    /**
     * Used by both the display list and the edit list. Edits made in edit mode flow into
     * citiesView through onCityUpdated, and either view can ask to enter edit mode.
     */
    EditConcernedCitiesListener editListener = new EditConcernedCitiesListener() {
        @Override
        public void onCityUpdated(ConcernCitiesModel citiesModel) {
            citiesView.updateData(citiesModel);
        }

        @Override
        public void onEditRequested() {
            enterEditMode();
        }
    };

    EditConcernedCitiesLayout.EditConcernedCitiesLayoutDismissListener dismissListener =
            new EditConcernedCitiesLayout.EditConcernedCitiesLayoutDismissListener() {
        @Override
        public void onDismiss() {
            // Only undoes the two views that enterEditMode hid. The edit layout's own visibility
            // is not changed here.
            citiesView.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            getActivity().finish();
        } else if (id == R.id.vg_add) {
            // Opens the city picker through the router without its interceptors and reports action
            // 61. Any city added there is stored by that screen, not by this one.
            Router.build("qkan://app/weather_activity_selectcity").skipInterceptors().go(getContext());
            ReportUtil.create(4003)
                    .put("page", "concern_cities")
                    .put("action", "61")
                    .report();
        } else if (id == R.id.vg_edit) {
            // Reports action 62 even when enterEditMode returns early because there are no cities.
            enterEditMode();
            ReportUtil.create(4003)
                    .put("page", "concern_cities")
                    .put("action", "62")
                    .report();
        }
    }

    private void enterEditMode() {
        // With no stored cities, edit mode is not entered, whether from the edit button or from a
        // list's request.
        if (!WeatherCityManager.getInstance().hasCities()) {
            return;
        }
        // Hides the list and the button bar while the edit layout is shown. The dismiss listener
        // restores them.
        citiesView.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
    }

    public interface EditConcernedCitiesListener {
        void onEditRequested();
        void onCityUpdated(ConcernCitiesModel citiesModel);
    }

    // IConcernedWeatherView methods
    @Override
    public void onWeatherLoaded(@Nullable Map<String, ConcernedWeather> weatherMap) {
        // A weather result can arrive after the fragment is detached. It is dropped then so the
        // views are not touched.
        if (isDetached()) {
            return;
        }

        // A null or empty result leaves whatever weather the list already shows.
        if (weatherMap == null || weatherMap.size() == 0) {
            return;
        }

        citiesView.setWeather(weatherMap);
    }
}
