package com.selvirel.sdk.weather.service;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.weather.model.ConcernedWeather;
import com.selvirel.sdk.weather.model.WeatherModel;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The weather endpoints of the app's server.
 */
public final class WeatherService {

    interface Api {
        @GET("api/weather")
        Flowable<QResponse<WeatherModel>> getWeather(@Query("district_code") String districtCode);

        @GET("api/weather/concerned")
        Flowable<QResponse<Map<String, ConcernedWeather>>> getConcernedWeather(@Query("district_codes") String districtCodes);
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
}
