/*
 * Vertical LinearLayout title bar for the weather feed, with a temperature, a location, a back
 * text and a weather icon. It inflates its layout into itself at construction and binds the child
 * views with ButterKnife. The update methods ignore empty values, except temperature, which falls
 * back to a placeholder.
 */
package com.selvirel.video.weather.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.R2;

public class WeatherFeedTitleBar extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView; null before that.
     */
    @BindView(R2.id.temperature)
    TextView mTemperature;
    @BindView(R2.id.location)
    TextView mLocation;
    @BindView(R2.id.tv_back)
    TextView mTvBack;
    @BindView(R2.id.iv_weather_icon)
    SimpleDraweeView mWeatherIcon;

    public WeatherFeedTitleBar(Context context) {
        this(context, null);
    }

    public WeatherFeedTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherFeedTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.weather_view_feed_title_bar, this);
        setOrientation(LinearLayout.VERTICAL);
        // Must come after inflate, because the bound views exist only once the layout is added.
        ButterKnife.bind(this);
    }

    public TextView getBackView() {
        return mTvBack;
    }

    public void updateWeather(String weatherIcon) {
        // An empty or null URL keeps the icon already shown.
        if (!TextUtils.isEmpty(weatherIcon)) {
            mWeatherIcon.setImageURI(weatherIcon);
        }
    }

    public void updateLocation(String location) {
        // An empty or null location keeps the current text.
        if (!TextUtils.isEmpty(location)) {
            mLocation.setText(location);
        }
    }

    public void updateTemperature(String temperature) {
        // Empty or null input shows the "--°" placeholder instead of a blank field.
        temperature = TextUtils.isEmpty(temperature) ? "--°" : temperature;
        mTemperature.setText(temperature);
    }

    public void locationRequestFocus() {
        // Guards against a call made before the view is bound.
        if (mLocation != null) {
            mLocation.requestFocus();
        }
    }
}
