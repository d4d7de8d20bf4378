/*
 * Shows a multi-day forecast block that switches between a curve chart and a list of days. setData
 * copies the days into a shared list and redraws whichever mode currentType selects, choosing the
 * curve on the first call; the switcher click flips the mode and reports the change. Only one of
 * the two views sits in the inner LinearLayout at a time: each is removed before the other is
 * added, and both are created lazily. A tap on a day in either mode opens the same detail screen
 * with that day's position.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.router.RouterUtil;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLFrameLayout;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.qkdbase.base.BaseAdapterUtil;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class Block7dPredictionView extends BLFrameLayout {
    private LinearLayout linearLayout;
    private View llSwitcher;
    private TextView tvTitle;
    private TextView tvChat;
    private TextView tvList;
    private RecyclerView weatherListView;
    private WeatherDaysView weatherDaysView;
    /**
     * Backing copy of the latest data; both modes and the click handlers read from it by index.
     */
    private List<WeatherDay> list;
    private QBaseAdapter<WeatherDay, QBaseViewHolder> adapter;
    /**
     * Holds the view id of the active mode (tvChat for the curve, tvList for the list), or 0
     * before the first setData call.
     */
    private int currentType = 0;
    /**
     * When true the list is collapsed to at most five days and the footer offers to expand; when
     * false every day is shown.
     */
    private boolean showMore;

    public Block7dPredictionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Block7dPredictionView(Context context) {
        this(context, null);
    }

    public Block7dPredictionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_block_7d_prediction, this, true);
        setBackground(new DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.color_ECF1F4))
                .build());
        linearLayout = findViewById(R.id.ll);
        llSwitcher = findViewById(R.id.llSwitcher);
        tvTitle = findViewById(R.id.tvTitle);
        tvChat = findViewById(R.id.tvChat);
        tvList = findViewById(R.id.tvList);
        // Clicks before setData do nothing, because currentType is still 0 and matches neither
        // branch.
        llSwitcher.setOnClickListener(v -> {
            if (currentType == R.id.tvChat) {
                switchType(R.id.tvList);
                ReportUtil.create(4014).put("type", "1").put("action", "4").put("event", "2").report();
            } else if (currentType == R.id.tvList) {
                switchType(R.id.tvChat);
                ReportUtil.create(4014).put("type", "1").put("action", "4").put("event", "1").report();
            }
        });
        list = new ArrayList<>();
    }

    private void switchType(int type) {
        currentType = type;
        // The button for the active mode is disabled and the other is enabled, so only the mode
        // not in use can be picked.
        tvChat.setEnabled(currentType != R.id.tvChat);
        tvList.setEnabled(currentType != R.id.tvList);
        if (currentType == R.id.tvChat) {
            showCurve();
        } else if (currentType == R.id.tvList) {
            showList();
        }
    }

    public void setData(List<WeatherDay> data) {
        list.clear();
        list.addAll(data);
        // The title is the number of days followed by a fixed label, so seven days gives 7 plus
        // the label.
        tvTitle.setText(list.size() + "天预报");
        // The first call picks the curve mode; later calls keep the current mode and redraw it
        // with the new data.
        if (currentType == 0) {
            currentType = R.id.tvChat;
            postInvalidate();
        }
        switchType(currentType);
    }

    private List<WeatherDay> getSubList() {
        // Returns a view of list, not a copy. With 7 days and showMore true the list shows days 0
        // to 4; with showMore false it shows all 7.
        return showMore ? list.subList(0, Math.min(5, list.size())) : list.subList(0, list.size());
    }

    private void showList() {
        if (weatherDaysView != null && weatherDaysView.getParent() != null) {
            linearLayout.removeView(weatherDaysView);
        }
        // The RecyclerView is built once, and showMore is set to collapsed only then, so returning
        // to list mode later keeps the last expand state.
        if (weatherListView == null) {
            showMore = true;
            weatherListView = new RecyclerViewBlock(getContext());
            weatherListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        // A new adapter is built on every call so that it wraps a fresh sublist of the current
        // data.
        adapter = new QBaseAdapter<WeatherDay, QBaseViewHolder>(R.layout.weather_day_list_item, getSubList()) {
            @Override
            protected void convert(QBaseViewHolder helper, WeatherDay item) {
                helper.setImage(R.id.ivWeather, item.getSmartIcon())
                        .setText(R.id.tvDay, item.getSmartWeek())
                        .setText(R.id.tvDate, item.getDisplayDate())
                        .setText(R.id.tvWeather, item.getSmartText())
                        .setText(R.id.tvTemperature, item.getSmartTemperature());
                ImageView ivWeather = helper.getView(R.id.ivWeather);
                // Days flagged isPre get a translucent icon tint and disabled text; the filter
                // must be cleared in the other branch because RecyclerView reuses rows.
                if (item.isPre()) {
                    ivWeather.setColorFilter(ContextCompat.getColor(getContext(), R.color.white_50));
                } else {
                    ivWeather.clearColorFilter();
                }
                boolean isPre = item.isPre();
                helper.getView(R.id.tvDay).setEnabled(!isPre);
                helper.getView(R.id.tvWeather).setEnabled(!isPre);
                helper.getView(R.id.tvTemperature).setEnabled(!isPre);
            }
        };
        weatherListView.setAdapter(adapter);
        // The footer is inflated with this view as parent only to get layout params; false leaves
        // it detached so the adapter can hold it.
        View moreItem = LayoutInflater.from(getContext()).inflate(R.layout.weather_day_list_more_item, this, false);
        updateMoreText(moreItem);

        moreItem.setOnClickListener(v -> {
            // Reports only when expanding, since showMore true means the list is currently
            // collapsed.
            if (showMore) {
                ReportUtil.create(4014).put("type", "1").put("action", "4").put("event", "3").report();
            }
            // The flag is toggled first so the label and the sublist both reflect the new state; a
            // collapsed 7-day list becomes all 7 days with the collapse text.
            showMore = !showMore;
            updateMoreText(v);
            adapter.setNewData(getSubList());
            adapter.notifyDataSetChanged();
        });
        BaseAdapterUtil.addFooterOnce(adapter, moreItem);
        adapter.setOnItemClickListener((adapter1, view, position) -> toWeatherMore(position));
        // Skips adding the view again when it is already attached, since a view can have only one
        // parent.
        if (weatherListView.getParent() == linearLayout) return;
        linearLayout.addView(weatherListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void toWeatherMore(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "weather_more");
        // The position is passed on as the tapped view gave it, and the report looks up that index
        // in list to get the day offset.
        bundle.putString("key_jump2_district_code", WeatherCityManager.getInstance().getCurrentCity().districtCode);
        bundle.putInt("key_jump2_position", position);
        bundle.putBoolean("extra_task_video", true);
        RouterUtil.startMain(ContextUtil.getContext(), bundle);
        ReportUtil.create(4014).put("type", "1").put("action", "4").put("event", "4").put("position", "" + list.get(position).getDayOffset()).report();
    }

    private void updateMoreText(View view) {
        TextView moreView = view.findViewById(R.id.tvMore);
        // When collapsed, shows the expand prompt with the total day count and a down arrow; when
        // expanded, shows the collapse prompt with an up arrow.
        moreView.setText(showMore ? "查看" + list.size() + "天天气" : "点击收起");
        moreView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, showMore ? R.drawable.icon_weather_arrow_down : R.drawable.icon_weather_arrow_up, 0);
    }

    private void showCurve() {
        if (weatherListView != null && weatherListView.getParent() != null) {
            linearLayout.removeView(weatherListView);
        }
        if (weatherDaysView == null) {
            weatherDaysView = new WeatherDaysView(getContext());
            weatherDaysView.setLineType(1);
            weatherDaysView.setLineWidth(DensityUtil.dp2px(1.0f));
            // Any exception from setting five columns is printed, and the view is still configured
            // and shown.
            try {
                weatherDaysView.setColumnNumber(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            weatherDaysView.setOnWeatherItemClickListener(new WeatherDaysView.OnWeatherItemClickListener() {
                @Override
                public void onItemClick(WeatherItemDayView childView, int position, WeatherDay weatherDay) {
                    toWeatherMore(position);
                }
            });
        }
        // The curve gets the full list, whatever the list mode's collapse state.
        weatherDaysView.setList(list);
        if (weatherDaysView.getParent() == linearLayout) return;
        linearLayout.addView(weatherDaysView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
