package com.selvirel.video.weather.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.video.weather.R;

/**
 * One day's column of {@link WeatherDaysView}: weekday, date, day weather, the band where the
 * high/low curves pass, night weather and wind. Days gone by are dimmed.
 */
public class WeatherItemDayView extends LinearLayout {

    private final View chartView;
    private WeatherDay day;

    public WeatherItemDayView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.weather_item_day, this);
        chartView = findViewById(R.id.chatView);
    }

    public void setData(WeatherDay day) {
        this.day = day;
        ((TextView) findViewById(R.id.tvDay)).setText(day.getSmartWeek());
        ((TextView) findViewById(R.id.tvDate)).setText(day.getDisplayDate());
        ((SimpleDraweeView) findViewById(R.id.ivDay)).setImageURI(day.getCodeDayIcon());
        ((TextView) findViewById(R.id.tvDayWeather)).setText(day.getTextDay());
        ((SimpleDraweeView) findViewById(R.id.ivNight)).setImageURI(day.getCodeNightIcon());
        ((TextView) findViewById(R.id.tvNightWeather)).setText(day.getTextNight());
        ((TextView) findViewById(R.id.tvWind)).setText(day.getWindDesc() + day.getWindLevelDesc());
        setAlpha(day.isPre() ? 0.5f : 1f);
    }

    public WeatherDay getDay() {
        return day;
    }

    /** The curves' band, in the coordinates of this column's parent. */
    int getChartTop() {
        return getTop() + chartView.getTop();
    }

    int getChartHeight() {
        return chartView.getHeight();
    }

    float getCenterX() {
        return getLeft() + getWidth() / 2f;
    }
}
