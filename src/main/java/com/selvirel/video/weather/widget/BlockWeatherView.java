/*
 * Shows the current conditions: temperature, weather text, wind, humidity, and the air-quality
 * level next to its AQI number. The constructors inflate the layout, look up the text views and
 * start both the top stripe ad and the floating bubble ad menu right away. Callers then push data
 * in through setWeatherNow and setWeatherAir, and each of these updates only its own fields.
 */
package com.selvirel.video.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.noober.background.view.BLFrameLayout;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherNow;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.weather.R;

public class BlockWeatherView extends BLFrameLayout {

    private TextView tvTemperature;
    private TextView tvWeather;
    private TextView tvWind;
    private TextView tvWindLevel;
    private TextView tvHumidityLevel;
    private TextView tvAqi;
    private TextView tvAqiValue;

    public BlockWeatherView(Context context) {
        this(context, null);
    }

    public BlockWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_block_weather, this, true);
        tvTemperature = findViewById(R.id.tvTemperature);
        tvWeather = findViewById(R.id.tvWeather);
        tvWind = findViewById(R.id.tvWind);
        tvWindLevel = findViewById(R.id.tvWindLevel);
        tvHumidityLevel = findViewById(R.id.tvHumidityLevel);
        tvAqi = findViewById(R.id.tvAqi);
        tvAqiValue = findViewById(R.id.tvAqiValue);
        // Ads are bound during construction, so the Activity cast in bindAd requires this view to
        // be created with an Activity context.
        bindAd();
    }

    public void setWeatherNow(WeatherNow weatherNow) {
        // Concatenating with "" passes a String, so setText never mistakes a numeric value for a
        // string resource id.
        tvTemperature.setText(weatherNow.getTemperature() + "");
        tvWeather.setText(weatherNow.getText());
        tvWind.setText(weatherNow.getWindDesc());
        tvWindLevel.setText(weatherNow.getWindLevelDesc());
        tvHumidityLevel.setText(weatherNow.getHumidityDesc());
    }

    public void setWeatherAir(WeatherAir weatherAir) {
        // WeatherUtil derives the level label from the AQI, and the raw AQI number is shown beside
        // it.
        tvAqi.setText(WeatherUtil.getAqiLevel(weatherAir.getAqi()));
        tvAqiValue.setText(weatherAir.getAqi() + "");
    }

    private void bindAd() {
        // For the casts to succeed, adTopStripe must implement IWeatherAdView and ivAdMenu must be
        // a SimpleDraweeView.
        WeatherAdManager.getInstance().loadAdDelayed(AdConstants.AdPlot.WEATHER_TOP_STRIPE, (IWeatherAdView) findViewById(R.id.adTopStripe));
        WeatherAdManager.getInstance().bindWeatherBubbleFloatAdMenu((Activity) getContext(), (SimpleDraweeView) findViewById(R.id.ivAdMenu));
    }
}
