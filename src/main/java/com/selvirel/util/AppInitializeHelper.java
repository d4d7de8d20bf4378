package com.selvirel.util;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.http.QSubscriber;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.weather.WeatherRepository;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

/**
 * The app's start-up work in stages, each done once per process: 1 at once (the configs kept on
 * the device are read in), 3 once the launch permissions are settled (the followed cities are
 * loaded; services that run without the main screen ask for this stage too), and the delayed
 * stage after the main screen first resumes (every followed city's weather is fetched into the
 * cache).
 */
public final class AppInitializeHelper {

    private static final AppInitializeHelper INSTANCE = new AppInitializeHelper();

    private volatile boolean immediateInitDone;
    private volatile boolean permissionInitDone;
    private volatile boolean delayInitDone;

    private AppInitializeHelper() {
    }

    public static AppInitializeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isImmediateInitDone() {
        return immediateInitDone;
    }

    public boolean isPermissionInitDone() {
        return permissionInitDone;
    }

    public boolean isDelayInitDone() {
        return delayInitDone;
    }

    /** Runs stage 1 or 3 (another stage number does nothing). */
    public synchronized void init(int stage) {
        if (stage == 1 && !immediateInitDone) {
            immediateInitDone = true;
            AbTestManager.getInstance().getConfig();
            ColdStartCacheManager.getInstance().getColdStartModel();
        } else if (stage == 3 && !permissionInitDone) {
            permissionInitDone = true;
            WeatherCityManager.initCities();
        }
    }

    public synchronized void initDelay() {
        if (delayInitDone) {
            return;
        }
        delayInitDone = true;
        for (CityModel city : WeatherCityManager.getInstance().getCityList()) {
            WeatherRepository.getInstance().fetchWeather(city.getDistrictCode()).subscribe(new QSubscriber<WeatherInfo>() {
                @Override
                public void onNext(WeatherInfo weatherInfo) {
                }
            });
        }
    }
}
