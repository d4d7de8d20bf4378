package com.selvirel.sdk.user.service;

import com.selvirel.sdk.http.QHttp;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.WithdrawSkuModel;

import java.util.List;
import java.util.concurrent.Executors;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The coin endpoints of the app's server: the task list, moving tasks on, coin bubbles, the daily
 * check-in and its extra coins, and withdrawing coins. Every call carries the user's token (null
 * when signed out: the list is then the one a new user sees); the calls that move tasks answer
 * with the user's task list as it now is.
 */
public final class CoinTaskService {

    interface Api {
        @GET("api/task/list")
        Flowable<QResponse<CoinTasksModel>> getTasks(@Header("token") String token, @Query("from") int from);

        @FormUrlEncoded
        @POST("api/task/submit")
        Flowable<QResponse<CoinTasksModel>> submit(@Header("token") String token, @Field("task_id") String taskId);

        @FormUrlEncoded
        @POST("api/task/action")
        Flowable<QResponse<CoinTasksModel>> reportAction(@Header("token") String token, @Field("action") int action);

        @FormUrlEncoded
        @POST("api/task/bubble")
        Flowable<QResponse<CoinTasksModel>> reportBubble(@Header("token") String token, @Field("task_id") String taskId,
                                                         @Field("task_key") String taskKey, @Field("bubble_id") String bubbleId,
                                                         @Field("progress") int progress);

        @POST("api/task/compensate_shown")
        Flowable<QResponse<CoinTasksModel>> compensateShown(@Header("token") String token);

        @POST("api/task/checkin")
        Flowable<QResponse<CoinAddModel>> checkIn(@Header("token") String token);

        @POST("api/task/checkin_extra")
        Flowable<QResponse<ExtraCoinResponse.ExtraCoinModel>> claimCheckInExtra(@Header("token") String token);

        @GET("api/withdraw/skus")
        Flowable<QResponse<List<WithdrawSkuModel>>> getWithdrawSkus();

        @FormUrlEncoded
        @POST("api/withdraw/apply")
        Flowable<QResponse<Object>> withdraw(@Header("token") String token, @Field("act_id") int actId);
    }

    /**
     * One call at a time, in the order they were made: each answer is the list as the server then
     * had it, so the answers come back in that order and the last one kept is the newest.
     */
    private static final Scheduler IN_ORDER = Schedulers.from(Executors.newSingleThreadExecutor());

    private CoinTaskService() {
    }

    private static Api api() {
        return QHttp.create(Api.class);
    }

    /** The task list; from tells which page asks (8: the weather home). */
    public static Flowable<QResponse<CoinTasksModel>> getTasks(String token, int from) {
        return api().getTasks(token, from).subscribeOn(IN_ORDER);
    }

    /** Moves a task on one step: to do → reward waiting, reward waiting → done (coins paid). */
    public static Flowable<QResponse<CoinTasksModel>> submit(String token, String taskId) {
        return api().submit(token, taskId).subscribeOn(IN_ORDER);
    }

    /** Counts a user action (4: the app came to the front) towards the tasks it advances. */
    public static Flowable<QResponse<CoinTasksModel>> reportAction(String token, int action) {
        return api().reportAction(token, action).subscribeOn(IN_ORDER);
    }

    /** A coin bubble was collected with this progress. */
    public static Flowable<QResponse<CoinTasksModel>> reportBubble(String token, String taskId, String taskKey,
                                                                   String bubbleId, int progress) {
        return api().reportBubble(token, taskId, taskKey, bubbleId, progress).subscribeOn(IN_ORDER);
    }

    /** The coin compensation has been shown to the user. */
    public static Flowable<QResponse<CoinTasksModel>> compensateShown(String token) {
        return api().compensateShown(token).subscribeOn(IN_ORDER);
    }

    /** Today's check-in; a second one the same day is refused. */
    public static Flowable<QResponse<CoinAddModel>> checkIn(String token) {
        return api().checkIn(token).subscribeOn(IN_ORDER);
    }

    /** The ad-doubled coins of today's check-in. */
    public static Flowable<QResponse<ExtraCoinResponse.ExtraCoinModel>> claimCheckInExtra(String token) {
        return api().claimCheckInExtra(token).subscribeOn(IN_ORDER);
    }

    public static Flowable<QResponse<List<WithdrawSkuModel>>> getWithdrawSkus() {
        return api().getWithdrawSkus().subscribeOn(IN_ORDER);
    }

    /** Turns coins into cash for one option; refused when the coins do not cover it. */
    public static Flowable<QResponse<Object>> withdraw(String token, int actId) {
        return api().withdraw(token, actId).subscribeOn(IN_ORDER);
    }
}
