/*
 * Holds the reply that CoinTaskService's getTasks, submit, reportAction, reportBubble and
 * compensateShown return, filled by Gson from the JSON keys named in each @SerializedName. Any key
 * the server leaves out stays null for objects and lists and 0 for ints, so callers must check
 * each part before using it. Integer switches read as true only at exactly 1. The two setters let
 * a caller swap the newbie or daily list after parsing.
 */
package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The task center's data: the task groups, check-in, hour tasks, bubbles, coins and the header's
 * extras.
 */
public class CoinTasksModel {

    @SerializedName("award_tasks")
    private List<CoinTask> awardTasks;
    @SerializedName("green_hand_tasks")
    private List<CoinTask> greenHandTasks;
    @SerializedName("daily_tasks")
    private List<CoinTask> dailyTasks;
    /** Group titles by group: award, newbie, daily. */
    @SerializedName("task_group_names")
    private HashMap<String, String> taskGroupNameMap;
    @SerializedName("newbie_remain_time")
    private NewbieRemainTime newbieRemainTime;
    @SerializedName("checkin")
    private Checkin checkin;
    @SerializedName("ad_menus")
    private List<AdMenu> adMenus;
    @SerializedName("hour_tasks")
    private List<HourTask> hourTasks;
    @SerializedName("bubbles")
    private List<Bubble> bubbles;
    @SerializedName("my_coin")
    private MyCoin myCoin;
    /**
     * Any value but 1 keeps today's coin shown, including the 0 of a missing key.
     */
    @SerializedName("hide_today_coin")
    private int hideTodayCoin;
    @SerializedName("tomorrow_profit")
    private TomorrowProfit tomorrowProfit;
    @SerializedName("coin_robbery")
    private CoinRobbery coinRobbery;
    @SerializedName("ka_withdraw_guide")
    private KaWithdrawGuide kaWithdrawGuide;

    /** The header's VIP badge: 1 active, 2 lapsed, else none. */
    @SerializedName("vip_status")
    private int vipStatus;

    @SerializedName("coin_compensate")
    private CoinCompensate coinCompensate;

    /**
     * Null when the reply has no award group; the list is handed out as held, not copied.
     */
    public List<CoinTask> getAwardTasks() {
        return awardTasks;
    }

    public List<CoinTask> getGreenHandTasks() {
        return greenHandTasks;
    }

    /**
     * Replaces the newbie list on this object, and getGreenHandTasks then returns exactly what was
     * given, null included.
     */
    public void setGreenHandTasks(List<CoinTask> greenHandTasks) {
        this.greenHandTasks = greenHandTasks;
    }

    public List<CoinTask> getDailyTasks() {
        return dailyTasks;
    }

    public void setDailyTasks(List<CoinTask> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    /**
     * Returns the map field itself, so any change a caller makes to it shows in this model.
     */
    public HashMap<String, String> getTaskGroupNameMap() {
        return taskGroupNameMap;
    }

    public NewbieRemainTime getNewbieRemainTime() {
        return newbieRemainTime;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public List<AdMenu> getAdMenus() {
        return adMenus;
    }

    public List<HourTask> getHourTasks() {
        return hourTasks;
    }

    public List<Bubble> getBubbles() {
        return bubbles;
    }

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public boolean shouldHideTodayCoin() {
        return hideTodayCoin == 1;
    }

    /**
     * False when the object is missing or its coin is 0 or negative: coin 30 gives true, coin 0
     * gives false. getTomorrowProfit can still return a non-null profit whose coin is 0.
     */
    public boolean hasTomorrowProfit() {
        return tomorrowProfit != null && tomorrowProfit.getCoin() > 0;
    }

    public TomorrowProfit getTomorrowProfit() {
        return tomorrowProfit;
    }

    public CoinRobbery getCoinRobbery() {
        return coinRobbery;
    }

    public KaWithdrawGuide getKaWithdrawGuide() {
        return kaWithdrawGuide;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public CoinCompensate getCoinCompensate() {
        return coinCompensate;
    }

    /** The coins waiting for the user tomorrow. */
    public static class TomorrowProfit {

        @SerializedName("coin")
        private int coin;

        public int getCoin() {
            return coin;
        }
    }
}
