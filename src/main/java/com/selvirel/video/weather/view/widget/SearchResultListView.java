/*
 * Vertical list of city search results. Tapping a row hands its CityModel to a
 * SelectCityFragment.SelectListener. setData swaps in a new key and result list and logs a report,
 * and the adapter shows an empty layout when there are no rows. After the first layout with a
 * nonzero height, the list's height is capped at the screen height minus 335dp.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.view.adapter.SearchResultAdapter;
import com.selvirel.video.weather.view.fragment.SelectCityFragment;

import java.util.ArrayList;

import statistic.report.ReportUtil;

public class SearchResultListView extends RecyclerView {
    SearchResultAdapter adapter;
    SelectCityFragment.SelectListener selectListener;

    public SearchResultListView(Context context) {
        this(context, null);
    }

    public SearchResultListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(linearLayoutManager);
        // The adapter starts with no data. It is bound to this RecyclerView before setEmptyView,
        // which inflates the empty layout from its id into the bound view.
        adapter = new SearchResultAdapter(R.layout.item_searchcity_result, null);
        adapter.bindToRecyclerView(this);
        adapter.setEmptyView(R.layout.item_searchcity_empty);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's current data list. Selection is dropped when no listener
                // is set.
                CityModel model = adapter.getData().get(position);
                if (selectListener !=null) {
                    selectListener.onCitySelected(model);
                }
            }
        });
        // Registered once here; the listener removes itself after the first nonzero height.
        getViewTreeObserver().addOnGlobalLayoutListener(new OnViewGlobalLayoutListener());
    }

    /**
     * The key goes to the adapter along with the rows, and every call logs a report, even when the
     * list is empty.
     */
    public void setData(String key, ArrayList<CityModel> cityModels) {
        adapter.setKey(key);
        adapter.setNewData(cityModels);
        ReportUtil.create(4003).put("page", "search_result").put("event", "3").report();
    }


    public void setSelectListener(SelectCityFragment.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Caps the list height at most once, on the first layout pass that finds a nonzero height.
     */
    public class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int maxHeight;

        /**
         * Computed once per listener from the current display metrics. For example, on a 1920 px
         * tall screen at density 3, 335dp is 1005 px, so maxHeight is 915.
         */
        public OnViewGlobalLayoutListener() {
            // 最大高度：屏幕高度减去 335dp
            maxHeight = getResources().getDisplayMetrics().heightPixels - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 335, getResources().getDisplayMetrics());
        }

        @Override
        public void onGlobalLayout() {
            int currentHeight = getHeight();
            // A height of 0 means the view is not laid out yet, so the listener waits for a later
            // pass. Only this first nonzero height is checked, and growth after that is not
            // checked again.
            if (currentHeight > 0) {
                if (currentHeight > maxHeight) {
                    ViewGroup.LayoutParams layoutParams = SearchResultListView.this.getLayoutParams();
                    layoutParams.height = maxHeight;
                    // Setting the layout params requests a new layout with the fixed height.
                    SearchResultListView.this.setLayoutParams(layoutParams);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
