/*
 * A small notice window: initViews fills its text from the current city's cached weather, falling
 * back to a stock string, and wires two buttons, one that only closes and one that opens the main
 * screen before closing. Swipe-back is turned off.
 */
package com.selvirel.video.qkdbase.activity.push;

import android.os.Bundle;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherNow;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

/**
 * The daily home notice (opened by the next-day alarm): a small window with today's weather of
 * the current city, as far as it is known; "view" opens the main screen.
 */
@Route("qkan://app/app_home_notify_activity")
public class AppHomeNotifyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_home_notify;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // onCreate reads this once, so BaseActivity never tracks the edge swipe on this screen.
        return false;
    }

    @Override
    protected void initViews() {
        TextView weatherView = findViewById(R.id.home_notify_weather);
        weatherView.setText(describeWeather());
        findViewById(R.id.home_notify_close).setOnClickListener(v -> finish());
        findViewById(R.id.home_notify_open).setOnClickListener(v -> {
            // An empty Bundle passes no tab type.
            RouterUtil.startMain(this, new Bundle());
            finish();
        });
    }

    private String describeWeather() {
        CityModel city = WeatherCityManager.getInstance().getCurrentCity();
        // Any missing step (no city, no cached weather for its district code, no current
        // conditions) leads to the fallback string.
        WeatherInfo info = city == null ? null : WeatherRepository.getInstance().getCachedWeather(city.getDistrictCode());
        WeatherNow now = info == null ? null : info.getNow();
        if (now == null) {
            return getString(R.string.home_notify_no_weather);
        }
        // city cannot be null here, since a null city gives a null info and so a null now.
        return city.getDistrict() + "  " + now.getText() + "  " + now.getTemperature() + "°";
    }
}
