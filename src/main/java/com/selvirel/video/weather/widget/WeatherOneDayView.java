/*
 * Shows one day's weather by inflating its layout into this ConstraintLayout and filling an icon
 * and three text fields from a WeatherDay. bindData chains private setters. Each setter looks up a
 * child by id, skips it when the id is not found, and returns this so the next call can follow.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.video.weather.R;

public class WeatherOneDayView extends ConstraintLayout {

    public WeatherOneDayView(Context context) {
        this(context, null);
    }

    public WeatherOneDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherOneDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.weather_view_one_day, this);
    }

    /**
     * A null day returns before any setter runs, so the view keeps whatever it showed before.
     */
    public void bindData(WeatherDay day) {
        if (day == null) {
            return;
        }
        // The icon is loaded as an image URI string, while the weekday, weather text and
        // temperature are set as plain text.
        setImage(R.id.ivWeather, day.getSmartIcon())
                .setText(R.id.tvDay, day.getSmartWeek())
                .setText(R.id.tvWeather, day.getSmartText())
                .setText(R.id.tvTemperature, day.getRandomTemperature());
    }

    private WeatherOneDayView setText(int id, CharSequence content) {
        TextView view = (TextView) getView(id);
        if (view != null) {
            view.setText(content);
        }
        return this;
    }

    private WeatherOneDayView setImage(int id, String imageUrl){
        SimpleDraweeView view = (SimpleDraweeView) getView(id);
        if (view != null) {
            view.setImageURI(imageUrl);
        }
        return this;
    }

    private View getView(int id) {
        return findViewById(id);
    }
}
