package com.selvirel.sdk.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * One coin task. Status 1 is to do, 2 has a reward to claim, 3 is done, 4 is done with an extra
 * reward still open. Group 1 is a newbie task, 2 a daily task, 3 an award task. login_mode 2
 * needs a formal (non-guest) login. click_mode 1 opens the task and pays on claim; 2 also finishes
 * it on the click.
 */
public class CoinTask {

    private static final int STATUS_DONE = 3;
    private static final int GROUP_NEWBIE = 1;
    private static final int GROUP_DAILY = 2;
    private static final int LOGIN_FORMAL = 2;
    private static final int CLICK_BY_STATUS = 1;
    private static final int CLICK_AUTO_FINISH = 2;

    @SerializedName("task_id")
    private String taskId;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("group")
    private int group;
    @SerializedName("sub_type")
    private int subType;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("coin")
    private int coin;
    @SerializedName("coin_show")
    private int coinShow;
    @SerializedName("progress")
    private int progress;
    @SerializedName("total_progress")
    private int totalProgress;
    /** Seconds between two rounds of the task. */
    @SerializedName("interval")
    private int interval;
    /** Seconds left before the next round may start. */
    @SerializedName("cd")
    private int cd;
    /** The bubble text over the task's button. */
    @SerializedName("bubble")
    private String bubble;
    @SerializedName("award_type")
    private int awardType;
    @SerializedName("award_extra_coin")
    private int awardExtraCoin;
    @SerializedName("award_day_coin")
    private int awardDayCoin;
    @SerializedName("auto_finish_hidden")
    private int autoFinishHidden;
    @SerializedName("auto_get_coin")
    private int autoGetCoin;
    @SerializedName("fold")
    private int fold;
    @SerializedName("login_mode")
    private int loginMode;
    @SerializedName("click_mode")
    private int clickMode;
    /** When the next-day red packet may be taken, in epoch seconds. */
    @SerializedName("available_at")
    private long availableAt;
    @SerializedName("task_ab")
    private TaskAbModel taskAbModel;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isDone() {
        return status == STATUS_DONE;
    }

    public boolean isGreenHandTask() {
        return group == GROUP_NEWBIE;
    }

    public boolean isDailyTask() {
        return group == GROUP_DAILY;
    }

    /** The task's group as reported with its shows and clicks. */
    public String getTaskGroupReport() {
        return String.valueOf(group);
    }

    public int getSubType() {
        return subType;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinShow() {
        return coinShow;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getInterval() {
        return interval;
    }

    public int getCd() {
        return cd;
    }

    public String getBubble() {
        return bubble;
    }

    public int getAwardType() {
        return awardType;
    }

    public int getAwardExtraCoin() {
        return awardExtraCoin;
    }

    public int getAwardDayCoin() {
        return awardDayCoin;
    }

    /** A done task of this kind leaves the list. */
    public boolean autoFinishHidden() {
        return autoFinishHidden == 1;
    }

    /** The reward dialog shows by itself once the task is done. */
    public boolean isAutoGetCoin() {
        return autoGetCoin == 1;
    }

    /** Marks its group to start folded. */
    public boolean isFold() {
        return fold == 1;
    }

    public boolean getShouldLoginInGuestModel() {
        return loginMode == LOGIN_FORMAL;
    }

    public boolean clickByStatus() {
        return clickMode == CLICK_BY_STATUS || clickMode == CLICK_AUTO_FINISH;
    }

    public boolean isClickAutoFinish() {
        return clickMode == CLICK_AUTO_FINISH;
    }

    public boolean canGetTomorrowRedPacket() {
        return System.currentTimeMillis() / 1000L >= availableAt;
    }

    public TaskAbModel getTaskAbModel() {
        return taskAbModel;
    }

    /**
     * The newbie task's A/B settings: whether it uses the login newbie flow, and how the task list
     * refreshes after the one-tap login prefetch (1 refresh at once, 2 no prefetch).
     */
    public static class TaskAbModel {

        @SerializedName("is_use_login_newbie")
        private int isUseLoginNewBie;
        @SerializedName("newbie_refresh_style")
        private int newBieRefreshStyle;

        public boolean getIsUseLoginNewBie() {
            return isUseLoginNewBie == 1;
        }

        public int getNewBieRefreshStyle() {
            return newBieRefreshStyle;
        }
    }
}
