package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The hour-by-hour slot of a forecast-day page. The page gives it no hours (the forecast has
 * hours only for the coming day, not per day), so it stays empty and takes no room.
 */
public class WeatherFuture24hPredictionView extends FrameLayout {

    public WeatherFuture24hPredictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
