package com.selvirel.sdk.config.service;

import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;
import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The config endpoints of the app's server: the A/B config, the cold-start config, the dynamic
 * config (hot cities, share templates, coin dialog guides) and the update check.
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
}
