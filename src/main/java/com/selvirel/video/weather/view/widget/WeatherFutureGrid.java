/*
 * Fills a three-column grid with six value-over-label cells built in code, so each setData call
 * gives two full rows. The first row holds high, low and humidity; the second holds day weather,
 * night weather and wind.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.weather.model.WeatherDay;

/**
 * A forecast day's details in a 3-column grid: high and low, day and night weather, wind and
 * humidity, each a value over its label.
 */
public class WeatherFutureGrid extends GridLayout {

    public WeatherFutureGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setData(WeatherDay day) {
        // Clearing first makes setData repeatable; without it, each call would append six more
        // cells.
        removeAllViews();
        addCell(day.getHighTemperature() + "°", "最高温");
        addCell(day.getLowTemperature() + "°", "最低温");
        addCell(day.getHumidity() + "%", "湿度");
        addCell(day.getTextDay(), "白天");
        addCell(day.getTextNight(), "夜间");
        addCell(day.getWindDesc() + day.getWindLevelDesc(), "风力");
    }

    private void addCell(String value, String label) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        cell.setPadding(0, padding, 0, padding);
        // Values are opaque white at 16sp, and labels are white at half alpha (0x80) at 12sp.
        cell.addView(text(value, 16, 0xFFFFFFFF));
        cell.addView(text(label, 12, 0x80FFFFFF));
        LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
        // Width 0 with column weight 1 makes the three columns share the grid width equally
        // instead of sizing to their text.
        params.width = 0;
        addView(cell, params);
    }

    private TextView text(String content, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }
}
