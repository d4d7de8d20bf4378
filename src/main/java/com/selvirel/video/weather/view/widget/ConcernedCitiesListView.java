/*
 * Lists the followed cities in a vertical RecyclerView, starting from the city manager's list;
 * updateData replaces that list. setWeather merges weather by district code and rebinds every row,
 * so a row bound before its weather arrives shows "--" and fills in on a later call. A long press
 * on any row goes to the edit listener, if one is set.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.ConcernedWeather;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.model.ConcernCitiesModel;
import com.selvirel.video.weather.view.fragment.ConcernCitiesFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The followed cities, each with its weather once known ("--" until then) and a mark on the
 * located one. A long press asks for the edit mode.
 */
public class ConcernedCitiesListView extends RecyclerView {

    /**
     * Keyed by district code. Entries are only added or overwritten, never removed, so a city's
     * last known weather stays after the city leaves the list.
     */
    private final Map<String, ConcernedWeather> weather = new HashMap<>();
    private final BaseQuickAdapter<CityModel, BaseViewHolder> adapter;
    private ConcernCitiesFragment.EditConcernedCitiesListener listener;

    public ConcernedCitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<CityModel, BaseViewHolder>(R.layout.item_concerned_city,
                WeatherCityManager.getInstance().getCityList()) {
            @Override
            protected void convert(BaseViewHolder helper, CityModel item) {
                ConcernedWeather cityWeather = weather.get(item.getDistrictCode());
                ((TextView) helper.getView(R.id.tv_city)).setText(item.getDisplayLocation());
                helper.getView(R.id.iv_location).setVisibility(item.isLocated() ? View.VISIBLE : View.GONE);
                ((TextView) helper.getView(R.id.tv_weather)).setText(cityWeather == null ? "--"
                        : cityWeather.getText() + " " + cityWeather.getTemperatureDesc());
                ((TextView) helper.getView(R.id.tv_temperature)).setText(cityWeather == null ? "--"
                        : cityWeather.getTemperatureRange());
                // Set on each bind, so the row calls whatever listener the field holds at press
                // time. Returning true consumes the long press, so no click fires after it.
                helper.itemView.setOnLongClickListener(v -> {
                    if (listener != null) listener.onEditRequested();
                    return true;
                });
            }
        };
        setAdapter(adapter);
    }

    public void setEditConcernedCitiesListener(ConcernCitiesFragment.EditConcernedCitiesListener listener) {
        this.listener = listener;
    }

    public void updateData(ConcernCitiesModel citiesModel) {
        adapter.setNewData(citiesModel.getCities());
    }

    public void setWeather(Map<String, ConcernedWeather> weatherMap) {
        // Merging instead of replacing lets weather arrive over several calls. For example, a map
        // holding one city's code updates that row, and the other rows keep their earlier text.
        weather.putAll(weatherMap);
        adapter.notifyDataSetChanged();
    }
}
