/*
 * Card that shows today's and tomorrow's weather in two WeatherOneDayView rows over a background
 * with two rounded corners. bindData finds the first day marked as today, stores its index in
 * mTodayPosition, and binds that day and the one after it. Clicking a row opens the weather-more
 * screen through the router with the current city's district code and that row's index, then
 * reports which row was clicked. Each time the card is attached to a window, it asks the ad
 * manager for a delayed load of the textual ad slot.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norvarel.framework.router.RouterUtil;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import java.util.List;

import statistic.report.ReportUtil;

public class WeatherTodayTomorrowView extends LinearLayout {

    private WeatherOneDayView mTodayWeather, mTomorrowWeather;
    /** The position of today in the bound days (the 15-day tab pages the same days). */
    private int mTodayPosition;

    public WeatherTodayTomorrowView(Context context) {
        this(context, null);
    }

    public WeatherTodayTomorrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherTodayTomorrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.weather_view_today_tomorrow, this);
        setOrientation(LinearLayout.VERTICAL);
        int radius = DensityUtil.dp2px(12.0F);
        setOrientation(LinearLayout.VERTICAL);
        // Two corner radii are 0 and two are 12dp, converted to pixels just above.
        setBackground(new DrawableCreator.Builder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_ECF1F4)).setCornersRadius(0, 0, radius, radius).build());
        mTodayWeather = findViewById(R.id.viewToday);
        mTomorrowWeather = findViewById(R.id.viewTomorrow);
        int padding = ScreenUtil.dp2px(16.0F);
        // Left, top and right get 16dp of padding, and the bottom gets none.
        setPadding(padding, padding, padding, 0);
        // Today's and tomorrow's positions among the bound days; today's picks report type "1",
        // tomorrow's "2", in toWeatherMore.
        mTodayWeather.setOnClickListener(v -> toWeatherMore(mTodayPosition));
        mTomorrowWeather.setOnClickListener(v -> toWeatherMore(mTodayPosition + 1));
        // This show report fires once per constructed view, not once per bind.
        ReportUtil.create(4025).put("action", "3").report();
    }

    private void toWeatherMore(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "weather_more");
        bundle.putString("key_jump2_district_code", WeatherCityManager.getInstance().getCurrentCity().districtCode);
        bundle.putInt("key_jump2_position", position);
        bundle.putBoolean("extra_task_video", true);
        RouterUtil.startMain(ContextUtil.getContext(), bundle);
        // The report type is "1" only when the index equals mTodayPosition. For example, with
        // today at index 0, a tomorrow click passes 1 and reports "2".
        ReportUtil.create(4025).put("type", position == mTodayPosition ? "1" : "2").put("action", "4").report();
    }

    public void bindData(List<WeatherDay> days) {
        if (days == null || days.isEmpty()) {
            return;
        }
        // Only the first day with isToday set is used. If no day matches, nothing is rebound and
        // mTodayPosition keeps its previous value, which is 0 before any match.
        for (int i = 0; i < days.size(); i++) {
            WeatherDay weatherDay = days.get(i);
            if (weatherDay.isToday()) {
                mTodayPosition = i;
                mTodayWeather.bindData(weatherDay);
                // Example: with three days and today at index 2, index 3 is out of range, so the
                // tomorrow row and its divider are hidden.
                if (i + 1 < days.size()) {
                    mTomorrowWeather.bindData(days.get(i + 1));
                    findViewById(R.id.divider).setVisibility(View.VISIBLE);
                    mTomorrowWeather.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.divider).setVisibility(View.GONE);
                    mTomorrowWeather.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so re-attaching the card requests the ad again.
        WeatherAdManager
                .getInstance()
                .loadAdDelayed(AdConstants.AdPlot.WEATHER_TEXTUAL, (IWeatherAdView) findViewById(R.id.adTextual));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
