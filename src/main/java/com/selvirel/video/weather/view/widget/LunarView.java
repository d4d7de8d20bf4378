package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.weather.model.ChineseCalendar;
import com.selvirel.video.weather.R;

/**
 * A day's almanac (黄历): the date and weekday, the lunar date, and what the day suits and
 * should avoid; optionally under a title.
 */
public class LunarView extends LinearLayout {

    private final TextView tvDate;
    private final TextView tvLunar;
    private final TextView tvSuit;
    private final TextView tvTaboo;
    private View titleView;

    public LunarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.weather_view_lunar, this);
        tvDate = findViewById(R.id.tvLunarDate);
        tvLunar = findViewById(R.id.tvLunar);
        tvSuit = findViewById(R.id.tvSuit);
        tvTaboo = findViewById(R.id.tvTaboo);
    }

    /** Shows this layout as the title above the almanac. */
    public void setTitleLayout(@LayoutRes int layoutRes) {
        if (titleView != null) {
            removeView(titleView);
        }
        titleView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(titleView, 0);
    }

    public void setData(ChineseCalendar calendar) {
        tvDate.setText(calendar.getShownDate() + " " + calendar.getWeek());
        tvLunar.setText("农历" + calendar.getChineseDate());
        tvSuit.setText("宜  " + calendar.getSuit());
        tvTaboo.setText("忌  " + calendar.getTaboo());
    }
}
