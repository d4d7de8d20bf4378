package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * The hourly coin task: its coins and extra reward, the seconds left until the next claim, and
 * whether it is finished for the day.
 */
public class HourTask {

    @SerializedName("task_id")
    private String taskId;
    @SerializedName("coin")
    private int coin;
    @SerializedName("award_type")
    private int awardType;
    @SerializedName("award_extra_coin")
    private int awardExtraCoin;
    @SerializedName("award_extra_txt")
    private String awardExtraTxt;
    @SerializedName("remain_time")
    private long remainTime;
    @SerializedName("finished")
    private int finished;

    public String getTaskId() {
        return taskId;
    }

    public int getCoin() {
        return coin;
    }

    public int getAwardType() {
        return awardType;
    }

    public int getAwardExtraCoin() {
        return awardExtraCoin;
    }

    public String getAwardExtraTxt() {
        return awardExtraTxt;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public boolean isFinished() {
        return finished == 1;
    }
}
