/*
 * Converts weather and air-quality numbers into display data. Weather condition codes map to a
 * WeatherCodeInfo holding a text label, an icon address and a background from the client resource;
 * this table is built on the first lookup. AQI values are split at 50, 100, 150, 200 and 300 into
 * six bands. Those same bands choose a color, a background drawable, a level label and advice
 * text. A speed value is mapped onto a scale from 0 to 18.
 */
package com.selvirel.sdk.weather;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.SparseArray;

import com.selvirel.sdk.R;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.weather.model.WeatherCodeInfo;

public final class WeatherUtil {

    /**
     * Prefix joined to every icon path in the code table.
     */
    public static final String IMAGE_BASE_URL = "http://static.cdn.example/image/";

    /**
     * Null until the first getWeatherCodeInfo call. After that it holds codes 0 to 38 plus 99.
     */
    private static SparseArray<WeatherCodeInfo> weatherCodeInfos;

    private WeatherUtil() {
    }

    /**
     * Used only while the table is built, so the backgrounds are read once and every later lookup
     * reuses the values stored at that time.
     */
    public static ClientResource getClientResource() {
        return ColdStartCacheManager.getInstance().getClientResource();
    }

    /**
     * The null check lets the table be filled only on the first call; later calls return
     * immediately.
     */
    private static void initWeatherCodes() {
        if (weatherCodeInfos == null) {
            weatherCodeInfos = new SparseArray<>();
            // Codes 0 to 3 share the sunny background and alternate between two icons: 0 and 2 use
            // one, 1 and 3 the other.
            weatherCodeInfos.put(0, new WeatherCodeInfo(0, "晴", IMAGE_BASE_URL + "2020/11/02/5f9f821fdabaf.png", getClientResource().getWeatherBgDaySunny()));
            weatherCodeInfos.put(1, new WeatherCodeInfo(1, "晴", IMAGE_BASE_URL + "2020/11/02/5f9f822f33b13.png", getClientResource().getWeatherBgDaySunny()));
            weatherCodeInfos.put(2, new WeatherCodeInfo(2, "晴", IMAGE_BASE_URL + "2020/11/02/5f9f821fdabaf.png", getClientResource().getWeatherBgDaySunny()));
            weatherCodeInfos.put(3, new WeatherCodeInfo(3, "晴", IMAGE_BASE_URL + "2020/11/02/5f9f822f33b13.png", getClientResource().getWeatherBgDaySunny()));
            // Codes 4 to 8 use the cloudy background; 5 and 7 share one icon, and 6 and 8 share
            // another.
            weatherCodeInfos.put(4, new WeatherCodeInfo(4, "多云", IMAGE_BASE_URL + "2020/11/02/5f9fa3ac8ed18.png", getClientResource().getWeatherBgDayCloudy()));
            weatherCodeInfos.put(5, new WeatherCodeInfo(5, "晴间多云", IMAGE_BASE_URL + "2020/11/02/5f9f83150ca99.png", getClientResource().getWeatherBgDayCloudy()));
            weatherCodeInfos.put(6, new WeatherCodeInfo(6, "晴间多云", IMAGE_BASE_URL + "2020/11/02/5f9f832a87b92.png", getClientResource().getWeatherBgDayCloudy()));
            weatherCodeInfos.put(7, new WeatherCodeInfo(7, "大部多云", IMAGE_BASE_URL + "2020/11/02/5f9f83150ca99.png", getClientResource().getWeatherBgDayCloudy()));
            weatherCodeInfos.put(8, new WeatherCodeInfo(8, "大部多云", IMAGE_BASE_URL + "2020/11/02/5f9f832a87b92.png", getClientResource().getWeatherBgDayCloudy()));
            // Code 9 has its own overcast background.
            weatherCodeInfos.put(9, new WeatherCodeInfo(9, "阴", IMAGE_BASE_URL + "2020/11/02/5f9f833e20e7b.png", getClientResource().getWeatherBgDayOvercast()));
            // From 10 to 36, each code reads its own background getter from the client resource.
            weatherCodeInfos.put(10, new WeatherCodeInfo(10, "阵雨", IMAGE_BASE_URL + "2020/11/02/5f9f83530062d.png", getClientResource().getWeatherBgShower()));
            weatherCodeInfos.put(11, new WeatherCodeInfo(11, "雷阵雨", IMAGE_BASE_URL + "2020/11/02/5f9f83716c269.png", getClientResource().getWeatherBgThunderShower()));
            weatherCodeInfos.put(12, new WeatherCodeInfo(12, "雷阵雨伴有冰雹", IMAGE_BASE_URL + "2020/11/02/5f9f839069a30.png", getClientResource().getWeatherBgThunderShowerWithHall()));
            weatherCodeInfos.put(13, new WeatherCodeInfo(13, "小雨", IMAGE_BASE_URL + "2020/11/02/5f9f83b0aa1c5.png", getClientResource().getWeatherBgLightRain()));
            weatherCodeInfos.put(14, new WeatherCodeInfo(14, "中雨", IMAGE_BASE_URL + "2020/11/02/5f9f83c201f17.png", getClientResource().getWeatherBgModerateRain()));
            // Rain codes 13 to 18 are ordered by intensity, each with its own icon and background.
            weatherCodeInfos.put(15, new WeatherCodeInfo(15, "大雨", IMAGE_BASE_URL + "2020/11/02/5f9f83d5e59b4.png", getClientResource().getWeatherBgHeavyRain()));
            weatherCodeInfos.put(16, new WeatherCodeInfo(16, "暴雨", IMAGE_BASE_URL + "2020/11/02/5f9f841c23f00.png", getClientResource().getWeatherBgStorm()));
            weatherCodeInfos.put(17, new WeatherCodeInfo(17, "大暴雨", IMAGE_BASE_URL + "2020/11/02/5f9f843b68e35.png", getClientResource().getWeatherBgHeavyStorm()));
            weatherCodeInfos.put(18, new WeatherCodeInfo(18, "特大暴雨", IMAGE_BASE_URL + "2020/11/02/5f9f844ec9ac8.png", getClientResource().getWeatherBgSevereStorm()));
            weatherCodeInfos.put(19, new WeatherCodeInfo(19, "冻雨", IMAGE_BASE_URL + "2020/11/02/5f9f84600be9d.png", getClientResource().getWeatherBgIceRain()));
            weatherCodeInfos.put(20, new WeatherCodeInfo(20, "雨夹雪", IMAGE_BASE_URL + "2020/11/02/5f9f847449096.png", getClientResource().getWeatherBgSleet()));
            weatherCodeInfos.put(21, new WeatherCodeInfo(21, "阵雪", IMAGE_BASE_URL + "2020/11/02/5f9f849484d2d.png", getClientResource().getWeatherBgSnowFlurry()));
            // Snow codes 21 to 25 follow the same pattern as the rain codes.
            weatherCodeInfos.put(22, new WeatherCodeInfo(22, "小雪", IMAGE_BASE_URL + "2020/11/02/5f9f84a3a75ec.png", getClientResource().getWeatherBgLightSnow()));
            weatherCodeInfos.put(23, new WeatherCodeInfo(23, "中雪", IMAGE_BASE_URL + "2020/11/02/5f9f84b6ec498.png", getClientResource().getWeatherBgModerateSnow()));
            weatherCodeInfos.put(24, new WeatherCodeInfo(24, "大雪", IMAGE_BASE_URL + "2020/11/02/5f9f84c669285.png", getClientResource().getWeatherBgHeavySnow()));
            weatherCodeInfos.put(25, new WeatherCodeInfo(25, "暴雪", IMAGE_BASE_URL + "2020/11/02/5f9f84d92f55c.png", getClientResource().getWeatherBgSnowStorm()));
            weatherCodeInfos.put(26, new WeatherCodeInfo(26, "浮尘", IMAGE_BASE_URL + "2020/11/02/5f9f84ea0e6d0.png", getClientResource().getWeatherBgDust()));
            weatherCodeInfos.put(27, new WeatherCodeInfo(27, "扬沙", IMAGE_BASE_URL + "2020/11/02/5f9f850106f1c.png", getClientResource().getWeatherBgSand()));
            weatherCodeInfos.put(28, new WeatherCodeInfo(28, "沙尘暴", IMAGE_BASE_URL + "2020/11/02/5f9f8524b8421.png", getClientResource().getWeatherBgDuststorm()));
            weatherCodeInfos.put(29, new WeatherCodeInfo(29, "强沙尘暴", IMAGE_BASE_URL + "2020/11/02/5f9f8538d9b3d.png", getClientResource().getWeatherBgSandstorm()));
            weatherCodeInfos.put(30, new WeatherCodeInfo(30, "雾", IMAGE_BASE_URL + "2020/11/02/5f9f8548cad17.png", getClientResource().getWeatherBgFoggy()));
            weatherCodeInfos.put(31, new WeatherCodeInfo(31, "霾", IMAGE_BASE_URL + "2020/11/02/5f9f855f3ab5a.png", getClientResource().getWeatherBgHaze()));
            weatherCodeInfos.put(32, new WeatherCodeInfo(32, "风", IMAGE_BASE_URL + "2020/11/02/5f9f857906778.png", getClientResource().getWeatherBgWindy()));
            weatherCodeInfos.put(33, new WeatherCodeInfo(33, "大风", IMAGE_BASE_URL + "2020/11/02/5f9f858d43463.png", getClientResource().getWeatherBgBlustery()));
            // Codes 34, 35 and 36 share one icon but have three different backgrounds.
            weatherCodeInfos.put(34, new WeatherCodeInfo(34, "飓风", IMAGE_BASE_URL + "2020/11/02/5f9f85a726f57.png", getClientResource().getWeatherBgHurricane()));
            weatherCodeInfos.put(35, new WeatherCodeInfo(35, "热带风暴", IMAGE_BASE_URL + "2020/11/02/5f9f85a726f57.png", getClientResource().getWeatherBgTropicalStorm()));
            weatherCodeInfos.put(36, new WeatherCodeInfo(36, "龙卷风", IMAGE_BASE_URL + "2020/11/02/5f9f85a726f57.png", getClientResource().getWeatherBgTornado()));
            // Codes 37 and 38 have their own icons but fall back to the sunny background.
            weatherCodeInfos.put(37, new WeatherCodeInfo(37, "冷", IMAGE_BASE_URL + "2020/11/02/5f9f85c3a29b9.png", getClientResource().getWeatherBgDaySunny()));
            weatherCodeInfos.put(38, new WeatherCodeInfo(38, "热", IMAGE_BASE_URL + "2020/11/02/5f9f85d8d54ce.png", getClientResource().getWeatherBgDaySunny()));
            // Code 99 is the entry returned for every value outside 0 to 38.
            weatherCodeInfos.put(99, new WeatherCodeInfo(99, "未知", IMAGE_BASE_URL + "2020/11/02/5f9f85e8c1b93.png", getClientResource().getWeatherBgDaySunny()));
        }
    }

    /**
     * Any code below 0 or above 38 is replaced by 99 before the lookup. Since 0 to 38 and 99 are
     * all in the table, every int returns an entry. For example, 40 returns the 99 entry and 12
     * returns its own entry.
     */
    public static WeatherCodeInfo getWeatherCodeInfo(int code) {
        initWeatherCodes();
        if (code < 0 || code > 38) code = 99;
        return weatherCodeInfos.get(code);
    }

    /**
     * The bands include their upper bounds: 0 to 50, 51 to 100, 101 to 150, 151 to 200, 201 to
     * 300, and above 300. Negative values fall into the first band. For example, 120 fails the
     * first two checks and returns color_A1AAB3.
     */
    @ColorRes
    public static int getAqiColor(int aqiNum) {
        if (aqiNum <= 50) {
            return R.color.color_00c882;
        } else if (aqiNum <= 100) {
            return R.color.color_F98D00;
        } else if (aqiNum <= 150) {
            return R.color.color_A1AAB3;
        } else if (aqiNum <= 200) {
            return R.color.color_858C96;
        } else if (aqiNum <= 300) {
            return R.color.color_5D646E;
        } else {
            return R.color.color_303741;
        }
    }

    /**
     * The air-quality page's background for the same bands as getAqiColor.
     */
    @DrawableRes
    public static int getAqiBackground(int aqiNum) {
        // With the same bands, 50 still returns weather_aqi_bg_1 and 51 returns weather_aqi_bg_2.
        if (aqiNum <= 50) {
            return R.drawable.weather_aqi_bg_1;
        } else if (aqiNum <= 100) {
            return R.drawable.weather_aqi_bg_2;
        } else if (aqiNum <= 150) {
            return R.drawable.weather_aqi_bg_3;
        } else if (aqiNum <= 200) {
            return R.drawable.weather_aqi_bg_4;
        } else if (aqiNum <= 300) {
            return R.drawable.weather_aqi_bg_5;
        } else {
            // Every value above 300 ends here, however large.
            return R.drawable.weather_aqi_bg_6;
        }
    }

    /**
     * The bounds are tested in ascending order with a strict less-than, so each result covers from
     * the previous bound up to, but not including, the next. For example, 30 fails the test
     * against 28, passes the test against 38 and returns 5. Exactly 28 also returns 5. Negative
     * speeds return 0. Values of 220 or more return 18, and so does NaN, because it fails every
     * comparison.
     */
    public static int getWindScale(float windSpeed) {
        if (windSpeed < 1f) return 0;
        if (windSpeed < 5) return 1;
        if (windSpeed < 11) return 2;
        if (windSpeed < 19) return 3;
        if (windSpeed < 28) return 4;
        if (windSpeed < 38) return 5;
        if (windSpeed < 49) return 6;
        if (windSpeed < 61) return 7;
        if (windSpeed < 74) return 8;
        if (windSpeed < 88) return 9;
        if (windSpeed < 102) return 10;
        if (windSpeed < 117) return 11;
        if (windSpeed < 133) return 12;
        if (windSpeed < 149) return 13;
        if (windSpeed < 166) return 14;
        if (windSpeed < 183) return 15;
        if (windSpeed < 201) return 16;
        if (windSpeed < 220) return 17;
        return 18;
    }

    /**
     * Uses the same six bands as getAqiColor. For example, 75 passes the test against 100 and
     * returns "良", and 301 reaches the last branch.
     */
    public static String getAqiLevel(int aqiNum) {
        // The empty initial value is always replaced, because the final else covers every value
        // left after the earlier checks.
        String level = "";
        if (aqiNum <= 50) {
            level = "优";
        } else if (aqiNum <= 100) {
            level = "良";
        } else if (aqiNum <= 150) {
            level = "轻度污染";
        } else if (aqiNum <= 200) {
            level = "中度污染";
        } else if (aqiNum <= 300) {
            level = "重度污染";
        } else {
            level = "严重污染";
        }
        return level;
    }

    /**
     * Uses the same six bands. For example, 200 still takes the fourth branch because the bounds
     * are inclusive, and 201 takes the fifth.
     */
    public static String getAqiAdvice(int aqiNum) {
        // The empty initial value is always replaced, since exactly one branch below assigns every
        // input.
        String advice = "";
        if (aqiNum <= 50) {
            advice = "空气质量令人满意，基本无空气污染，各类人群可正常活动";
        } else if (aqiNum <= 100) {
            advice = "敏感人群应避免户外运动，以免出现呼吸道症状";
        } else if (aqiNum <= 150) {
            advice = "对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状";
        } else if (aqiNum <= 200){
            advice = "不健康，进一步加剧易感人群症状，会对健康人群的呼吸系统有影响";
        } else if (aqiNum <= 300){
            advice = "非常不健康，一般人群会收到显著影响。敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外活动";
        } else {
            advice = "健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动";
        }
        return advice;
    }
}
