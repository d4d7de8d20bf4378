/*
 * Everything fetched for one location: current conditions, daily and hourly forecasts, air
 * quality, life suggestions, sun times and almanac entries. The today lookups scan their lists for
 * the entry whose date matches the current date. Freshness is measured from updateTime, which
 * setRemote(true) stamps.
 */
package com.selvirel.sdk.weather.model;

import android.support.annotation.Nullable;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.weather.WeatherUtil;

import java.util.List;

public class WeatherInfo {

    private WeatherLocation location;//地点
    private WeatherNow weather_now;//实时信息
    private List<WeatherDay> weather_daily;//每天天气
    private List<WeatherHour> weather_hourly;//每小时天气
    private WeatherAir air_now;//实时空气质量
    private List<WeatherAir> air_daily;//每日空气质量
    private List<WeatherAir> air_hourly;//每小时空气质量
    private WeatherSuggestion life_suggestion;//生活指数
    private List<WeatherSunInfo> geo_sun;//太阳信息
    private String districtCode;

    private boolean isRemote;//是否是远程拉取的天气
    private List<ChineseCalendar> chinese_calendar;//黄历信息
    private long updateTime;//更新时间

    public WeatherNow getNow() {
        return weather_now;
    }

    public List<WeatherDay> getForecastDays() {
        return weather_daily;
    }

    public List<WeatherHour> getForecastHours() {
        return weather_hourly;
    }

    public WeatherAir getAir() {
        return air_now;
    }

    public List<WeatherAir> getAirDays() {
        return air_daily;
    }

    public List<WeatherAir> getAirHours() {
        return air_hourly;
    }

    public WeatherSuggestion getSuggestion() {
        return life_suggestion;
    }

    public List<WeatherSunInfo> getSunInfo() {
        return geo_sun;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public boolean isRemote() {
        return isRemote;
    }

    public List<ChineseCalendar> getChineseCalendar() {
        return chinese_calendar;
    }

    /**
     * Only marking the data remote stamps updateTime. Passing false keeps the earlier stamp, and
     * an object that was never marked keeps 0, so it is never fresh.
     */
    public void setRemote(boolean remote) {
        isRemote = remote;
        if (isRemote) {
            updateTime = System.currentTimeMillis();
        }
    }

    /**
     * The window is never under 5 seconds. A configured 2 gives 5000 ms and 600 gives 600000 ms.
     * The 1000L keeps the multiplication in long.
     */
    public boolean isFresh() {
        // 多久之内的气象请求内用缓存
        return System.currentTimeMillis() - updateTime < Math.max(5, AbTestManager.getInstance().getWeatherCacheSeconds()) * 1000L;
    }

    /**
     * Returns the first daily entry dated today, or null when the list is missing or holds no such
     * entry.
     */
    public @Nullable
    WeatherDay getTodayWeather() {
        if (weather_daily != null) {
            for (WeatherDay weatherDay : weather_daily) {
                if (weatherDay.isToday()) return weatherDay;
            }
        }
        return null;
    }

    public @Nullable
    WeatherSunInfo getTodaySunInfo() {
        if (geo_sun != null) {
            for (WeatherSunInfo sunInfo : geo_sun) {
                if (sunInfo.isToday()) return sunInfo;
            }
        }
        return null;
    }

    public ChineseCalendar getTodayChineseCalendar() {
        if (chinese_calendar != null) {
            for (ChineseCalendar calendar : chinese_calendar) {
                if (calendar.isToday()) return calendar;
            }
        }
        return null;
    }

    /**
     * Night by today's sun info takes priority and uses the configured night background. Without
     * sun info, the current code's background is used even after dark. With neither sun info nor
     * current conditions, the result is an empty string.
     */
    public String getNowWeatherBg() {
        WeatherSunInfo sunInfo = getTodaySunInfo();
        if (sunInfo != null && !sunInfo.isDaytime()) {
            return ColdStartCacheManager.getInstance().getConfig().getWeatherBgNight();
        }
        else if (weather_now != null) {
            return WeatherUtil.getWeatherCodeInfo(weather_now.getCode()).getBg();
        }
        return "";
    }
}
