package com.selvirel.sdk.config.service;

import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.AppWidgetAdConfigs;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The config endpoints of the app's server: the A/B config, the cold-start config, the dynamic
 * config (hot cities, share templates, coin dialog guides), the update check, the heartbeat and
 * the home-screen widget's ads.
 */
public final class ConfigService {

    interface Api {
        @GET("api/config/ab")
        Flowable<QResponse<AbTestConfig>> getAbConfig();

        @GET("api/config/cold_start")
        Flowable<QResponse<ColdStartModel>> getColdStart();

        @GET("api/config/dynamic")
        Flowable<QResponse<DynamicConfigModel>> getDynamicConfig();
        @GET("api/config/version")
        Flowable<QResponse<VersionCheckBody>> checkVersion(@Query("version_code") int versionCode);

        @GET("api/heart")
        Flowable<QResponse<HeartModel>> getHeart(@Header("token") String token);

        @GET("api/config/app_widget_ad")
        Flowable<QResponse<AppWidgetAdConfigs>> getAppWidgetAdConfigs();
    }

    private ConfigService() {
    }

    private static Api api() {
        return QHttp.create(Api.class);
    }

    public static Flowable<QResponse<AbTestConfig>> getAbConfig() {
        return api().getAbConfig().subscribeOn(Schedulers.io());
    }

    public static Flowable<QResponse<ColdStartModel>> getColdStart() {
        return api().getColdStart().subscribeOn(Schedulers.io());
    }

    public static Flowable<QResponse<DynamicConfigModel>> getDynamicConfig() {
        return api().getDynamicConfig().subscribeOn(Schedulers.io());
    }

    /** The newest version when it is newer than versionCode; no data when there is none. */
    public static Flowable<QResponse<VersionCheckBody>> checkVersion(int versionCode) {
        return api().checkVersion(versionCode).subscribeOn(Schedulers.io());
    }

    /** The heartbeat of the user this token belongs to. */
    public static Flowable<QResponse<HeartModel>> getHeart(String token) {
        return api().getHeart(token).subscribeOn(Schedulers.io());
    }

    public static Flowable<QResponse<AppWidgetAdConfigs>> getAppWidgetAdConfigs() {
        return api().getAppWidgetAdConfigs().subscribeOn(Schedulers.io());
    }
}
