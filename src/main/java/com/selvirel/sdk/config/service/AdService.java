package com.selvirel.sdk.config.service;

import com.selvirel.sdk.config.model.RemoveAdModel;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The ad endpoints of the app's server besides the ad config (WeatherService.getAdConfig()).
 */
public final class AdService {

    interface Api {
        @GET("api/ad/remove_ad")
        Flowable<QResponse<RemoveAdModel>> getRemoveAd(@Header("token") String token);
    }

    private AdService() {
    }

    /** Until when the ads of the user this token belongs to are removed. */
    public static Flowable<QResponse<RemoveAdModel>> getRemoveAd(String token) {
        return QHttp.create(Api.class).getRemoveAd(token).subscribeOn(Schedulers.io());
    }
}
