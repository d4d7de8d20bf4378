package com.selvirel.sdk.weather.service;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.weather.model.AppWidgetVideoItemModel;
import com.selvirel.sdk.weather.model.ConcernedWeather;
import com.selvirel.sdk.weather.model.WeatherModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The weather endpoints of the app's server: the forecast, the weather ad config, the weather
 * video of the day and the home-screen widget's videos.
 */
public final class WeatherService {

    interface Api {
        @GET("api/weather")
        Flowable<QResponse<WeatherModel>> getWeather(@Query("district_code") String districtCode);

        @GET("api/weather/concerned")
        Flowable<QResponse<Map<String, ConcernedWeather>>> getConcernedWeather(@Query("district_codes") String districtCodes);
        @GET("api/ad/config")
        Call<String> getAdConfig();

        @GET("api/weather/video")
        Flowable<QResponse<VideoItemModel>> getWeatherVideo();

        @GET("api/weather/widget_videos")
        Flowable<QResponse<List<AppWidgetVideoItemModel>>> getWidgetVideos(@Query("page") int page);
    }

    private WeatherService() {
    }

    private static Api api() {
        return QHttp.create(Api.class);
    }

    public static Flowable<QResponse<WeatherModel>> getWeather(String districtCode) {
        return api().getWeather(districtCode).subscribeOn(Schedulers.io());
    }

    /** Now's weather of several cities at once ("code1,code2"), keyed by district code. */
    public static Flowable<QResponse<Map<String, ConcernedWeather>>> getConcernedWeather(String districtCodes) {
        return api().getConcernedWeather(districtCodes).subscribeOn(Schedulers.io());
    }

    /** The weather ad config: the reply's JSON text ({"data": {"ad_config", "weather_ad_menus"}}). */
    public static Call<String> getAdConfig() {
        return api().getAdConfig();
    }

    /** The weather video of the day. */
    public static Flowable<QResponse<VideoItemModel>> getWeatherVideo() {
        return api().getWeatherVideo().subscribeOn(Schedulers.io());
    }

    /** One page (from 1) of the widget's videos; the pages repeat after the last one. */
    public static Flowable<QResponse<List<AppWidgetVideoItemModel>>> getWidgetVideos(int page) {
        return api().getWidgetVideos(page).subscribeOn(Schedulers.io());
    }
}
