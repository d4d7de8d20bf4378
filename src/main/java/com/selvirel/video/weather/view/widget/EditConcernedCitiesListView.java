/*
 * Shows the followed cities with a delete action per row. A delete goes through the city manager,
 * reloads the rows from the manager's list, and hands the remaining cities to the edit listener.
 * Rows start from the same manager list, so they show what the manager holds.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.model.ConcernCitiesModel;
import com.selvirel.video.weather.view.fragment.ConcernCitiesFragment;

import java.util.ArrayList;

/**
 * The followed cities in edit mode, each with "删除": the city stops being followed and the
 * owner gets the cities left.
 */
public class EditConcernedCitiesListView extends RecyclerView {

    private final BaseQuickAdapter<CityModel, BaseViewHolder> adapter;
    private ConcernCitiesFragment.EditConcernedCitiesListener listener;

    public EditConcernedCitiesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<CityModel, BaseViewHolder>(R.layout.item_edit_concerned_city,
                WeatherCityManager.getInstance().getCityList()) {
            @Override
            protected void convert(BaseViewHolder helper, CityModel item) {
                ((TextView) helper.getView(R.id.tv_city)).setText(item.getDisplayLocation());
                // The click is rebound with each bind, so a recycled row deletes the city it
                // currently shows.
                helper.getView(R.id.tv_delete).setOnClickListener(v -> remove(item));
            }
        };
        setAdapter(adapter);
    }

    public void setEditConcernedCitiesListener(ConcernCitiesFragment.EditConcernedCitiesListener listener) {
        this.listener = listener;
    }

    private void remove(CityModel city) {
        WeatherCityManager.getInstance().removeCity(city);
        // Reading the list back after removal keeps the rows in step with what the manager kept.
        ArrayList<CityModel> cities = WeatherCityManager.getInstance().getCityList();
        adapter.setNewData(cities);
        // The listener gets a copy, so later changes to the manager's list do not alter the model
        // it received.
        if (listener != null) listener.onCityUpdated(new ConcernCitiesModel(new ArrayList<>(cities)));
    }
}
