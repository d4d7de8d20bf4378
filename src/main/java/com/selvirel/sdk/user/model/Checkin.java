package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The daily check-in: the days of the 7-day (and 30-day) cycle, where today is in it, and
 * whether today is checked.
 */
public class Checkin {

    @SerializedName("id")
    private int id;
    @SerializedName("consecutive_days")
    private int consecutiveDays;
    @SerializedName("today_position")
    private int todayPosition;
    @SerializedName("today_check")
    private int todayCheck;
    @SerializedName("tomorrow_coin")
    private int tomorrowCheckInCoin;
    @SerializedName("day_list")
    private List<DayCoin> dayList;
    @SerializedName("day_list_30")
    private List<DayCoin> dayList30;
    @SerializedName("check_in_30_total_coins")
    private int checkIn30TotalCoins;

    /** 1: the day's extra coins need a task done first (not offered through an ad). */
    @SerializedName("extra_need_task")
    private int extraNeedTask;

    /** There is a check-in task when the cycle has days. */
    public boolean hasTask() {
        return dayList != null && !dayList.isEmpty();
    }

    public int getId() {
        return id;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    public boolean isTodayCheck() {
        return todayCheck == 1;
    }

    public int getTomorrowCheckInCoin() {
        return tomorrowCheckInCoin;
    }

    public List<DayCoin> getDayList() {
        return dayList;
    }

    public List<DayCoin> getDayList30() {
        return dayList30;
    }

    public int getCheckIn30TotalCoins() {
        return checkIn30TotalCoins;
    }

    public boolean isExtraNeedTask() {
        return extraNeedTask == 1;
    }
}
