package com.selvirel.sdk.user.service;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user endpoints of the app's server: the signed-in user's profile, the guest sign-in, the
 * phone sign-in, the task center's member info and pet, and the user's app list.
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

        @FormUrlEncoded
        @POST("api/user/login")
        Flowable<QResponse<UserModel>> login(@Field("phone") String phone);

        @GET("api/user/member_info")
        Flowable<QResponse<MemberInfo>> getMemberInfo(@Header("token") String token);

        @GET("api/user/pet")
        Flowable<QResponse<PetInfo>> getPetInfo(@Header("token") String token, @Query("from") String from,
                                                @Query("member_id") String memberId);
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

    /** Signs in with a phone number: the reply is the (formal) user with its token. */
    public static Flowable<QResponse<UserModel>> login(String phone) {
        return api().login(phone).subscribeOn(Schedulers.io());
    }

    /** The member's pet (from names the page asking, "50" the task center). */
    public static Flowable<QResponse<PetInfo>> getPetInfo(String token, String from, String memberId) {
        return api().getPetInfo(token, from, memberId).subscribeOn(Schedulers.io());
    }

    /** The task center's member info; a null token gives the logged-out header's info. */
    public static Flowable<QResponse<MemberInfo>> getMemberInfo(String token) {
        return api().getMemberInfo(token).subscribeOn(Schedulers.io());
    }
}
