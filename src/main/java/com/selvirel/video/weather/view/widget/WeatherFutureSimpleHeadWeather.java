/*
 * Inflates the head layout and keeps its icon and three text views. setData fills them from one
 * forecast day plus a publish time supplied by the caller; this view shows that time but does not
 * compute it.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.video.weather.R;

/**
 * The head of a forecast-day page: the day's icon, temperature range and weather, its date, and
 * when the forecast was published.
 */
public class WeatherFutureSimpleHeadWeather extends LinearLayout {

    private final SimpleDraweeView ivWeather;
    private final TextView tvTemperature;
    private final TextView tvWeather;
    private final TextView tvDate;

    public WeatherFutureSimpleHeadWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.weather_view_future_head, this);
        ivWeather = findViewById(R.id.ivWeather);
        tvTemperature = findViewById(R.id.tvTemperature);
        tvWeather = findViewById(R.id.tvWeather);
        tvDate = findViewById(R.id.tvDate);
    }

    public void setData(WeatherDay day, String publishTime) {
        ivWeather.setImageURI(day.getCodeDayIcon());
        tvTemperature.setText(day.getSmartTemperature());
        // Weather text and wind share one line, two spaces apart, with wind direction and level
        // joined directly.
        tvWeather.setText(day.getSmartText() + "  " + day.getWindDesc() + day.getWindLevelDesc());
        // The caller's time is shown as given, with "发布" appended after the date and weekday.
        tvDate.setText(day.getDisplayDate() + " " + day.getSmartWeek() + "  " + publishTime + "发布");
    }
}
