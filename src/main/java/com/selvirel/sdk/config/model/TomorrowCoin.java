package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * "明日领N金币": when the task center shows tomorrow's coins, and when the back key is held back
 * by the tomorrow-coin dialog.
 */
public class TomorrowCoin {

    /** In the task center: 0 never, 1 once today's coins reach taskCenterCoin, 2 always. */
    @SerializedName("task_center_mode")
    private int taskCenterMode;
    @SerializedName("task_center_coin")
    private int taskCenterCoin;
    /** The back key's coin variant: held once a day when today's coins reach this; 0 is off. */
    @SerializedName("quit_coin")
    private int quitCoin;
    /** The back key's count variant: how many back presses a day are held; 0 is off. */
    @SerializedName("quit_times")
    private int quitTimes;

    public boolean shouldShowInTaskCenter(int todayCoin) {
        return taskCenterMode == 2 || taskCenterMode == 1 && todayCoin >= taskCenterCoin;
    }

    /** Always shown needs no daily shimmer to draw the eye. */
    public boolean shouldAlwaysShowInTaskCenter() {
        return taskCenterMode == 2;
    }

    public boolean shouldInterceptQuitCoin(int dailyCoins) {
        return quitCoin > 0 && dailyCoins >= quitCoin;
    }

    /** backs is the number of back presses already held today. */
    public boolean shouldInterceptQuit(int backs) {
        return backs < quitTimes;
    }
}
