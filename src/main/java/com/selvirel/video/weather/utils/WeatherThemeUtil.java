package com.selvirel.video.weather.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;

import com.selvirel.video.weather.R;

/**
 * The weather cards' looks that follow the screen's theme.
 */
public final class WeatherThemeUtil {

    private WeatherThemeUtil() {
    }

    /** The background of a highlighted item (the current hour, today): the theme's weather_highlight_bg. */
    @DrawableRes
    public static int getHighlightBgRes(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.weather_highlight_bg, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return R.drawable.weather_bg_highlight;
    }
}
