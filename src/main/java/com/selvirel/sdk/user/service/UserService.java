package com.selvirel.sdk.user.service;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.UserModel;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The user endpoints of the app's server: the signed-in user's profile, the guest sign-in and
 * the user's app list.
 */
public final class UserService {

    /** The server's code for a token it does not know (the session is over). */
    public static final int CODE_TOKEN_INVALID = 401;

    interface Api {
        @GET("api/user/info")
        Flowable<QResponse<UserModel>> getUserInfo(@Header("token") String token);

        @POST("api/user/guest_login")
        Flowable<QResponse<UserModel>> guestLogin();

        @FormUrlEncoded
        @POST("api/user/app_list")
        Flowable<QResponse<Object>> uploadAppList(@Header("token") String token, @Field("packages") String packages);
    }

    private UserService() {
    }

    private static Api api() {
        return QHttp.create(Api.class);
    }

    /** The profile of the user this token belongs to. */
    public static Flowable<QResponse<UserModel>> getUserInfo(String token) {
        return api().getUserInfo(token).subscribeOn(Schedulers.io());
    }

    /** Hands the server the user's installed apps (package names joined by ","). */
    public static Flowable<QResponse<Object>> uploadAppList(String token, String packages) {
        return api().uploadAppList(token, packages).subscribeOn(Schedulers.io());
    }

    /** Signs in a new guest: the reply is the guest user with its token. */
    public static Flowable<QResponse<UserModel>> guestLogin() {
        return api().guestLogin().subscribeOn(Schedulers.io());
    }
}
