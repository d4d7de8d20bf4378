package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * The A/B config the server hands the client; a missing key keeps its default, chosen so that
 * the app's features run.
 */
public class AbTestConfig {

    /** How long a weather reply is served from the cache, in seconds. */
    @SerializedName("weather_cache_seconds")
    private int weatherCacheSeconds;

    /** The tab bar's tabs, titles and icons. */
    @SerializedName("bottom_tab_config")
    private BottomTabConfig bottomTabConfig;

    /** 1: the video tab is shown. */
    @SerializedName("video_tab_enable")
    private int videoTabEnable = 1;

    /** 1: the novel tab is shown. */
    @SerializedName("novel_tab_enable")
    private int novelTabEnable;

    /** 1: the last video tab (video or small video) is remembered. */
    @SerializedName("tab_record_enable")
    private int tabRecordEnable = 1;

    /** The cold-start card shows once the cold starts exceed this count. */
    @SerializedName("cold_start_count")
    private int coldStartCount = 3;

    /** 1: the cold-start card may show. */
    @SerializedName("cold_start_card_enable")
    private int coldStartCardEnable = 1;

    /** The withdraw/newbie quit-retention dialogs; none when absent. */
    @SerializedName("coin_quit_stay")
    private CoinQuitStay coinQuitStay;

    /** Tomorrow's-coins rules; none when absent. */
    @SerializedName("tomorrow_coin")
    private TomorrowCoin tomorrowCoin;

    /** 1: a logged-out cold start logs in as a guest. */
    @SerializedName("guest_login_enable")
    private int guestLoginEnable = 1;

    /** 1: a screenshot asks for the storage permission first. */
    @SerializedName("screen_shot_mode")
    private int screenShotMode;

    /** Seconds before the deferred startup dialogs run. */
    @SerializedName("dialog_delay_seconds")
    private int dialogDelaySeconds = 3;

    /** Startup dialogs: below 0 never deferred, 0 deferred on every cold start, N deferred once N days have passed. */
    @SerializedName("dialog_interval_days")
    private int dialogIntervalDays;

    /** 1: a daily alert asks to turn notifications on. */
    @SerializedName("notification_alert_enable")
    private int notificationAlertEnable = 1;

    /** 1: a daily alert asks to turn the lock screen on. */
    @SerializedName("lock_screen_alert_enable")
    private int lockScreenAlertEnable = 1;

    /** Above 0: the lock-screen feature is on. */
    @SerializedName("lock_screen_switch")
    private int lockScreenSwitch = 1;

    /** 1: the teen-mode dialog is offered once a day. */
    @SerializedName("adolescent_model_mode")
    private int adolescentModelMode;

    /** 1: the teen-mode dialog may show. */
    @SerializedName("adolescent_model_enable")
    private int adolescentModelEnable = 1;

    /** 1: the next-day reminder alarm is set. */
    @SerializedName("home_notify_enable")
    private int homeNotifyEnable = 1;

    /** Hour of day of the next-day reminder. */
    @SerializedName("home_notify_hour")
    private int homeNotifyHour = 8;

    /** How many reminder alarms may be set in all; 0 or less is no cap. */
    @SerializedName("home_notify_limit")
    private int homeNotifyLimit;

    /** 1: the Home key puts the playing video into picture-in-picture. */
    @SerializedName("pip_on_home_enable")
    private int pipOnHomeEnable = 1;

    /** 1: the Recents key puts the playing video into picture-in-picture. */
    @SerializedName("pip_on_recent_enable")
    private int pipOnRecentEnable = 1;

    /** 1: the video tab's intro dot shows on the first day. */
    @SerializedName("main_red_dot_intro_enable")
    private int mainRedDotIntroEnable = 1;

    /** 1: the video tab's daily dot or bubble shows. */
    @SerializedName("main_red_dot_daily_enable")
    private int mainRedDotDailyEnable = 1;

    /** Daily mode: 1 a dot, 2 a number bubble. */
    @SerializedName("main_red_dot_daily_mode")
    private int mainRedDotDailyMode = 2;

    /** 1: the video tab's dot or bubble comes back after a refresh. */
    @SerializedName("main_red_dot_refresh_enable")
    private int mainRedDotRefreshEnable = 1;

    /** Refresh mode: 1 a dot, 2 a number bubble. */
    @SerializedName("main_red_dot_refresh_mode")
    private int mainRedDotRefreshMode = 1;

    /** 1: the small-video intro dot shows. */
    @SerializedName("small_video_red_dot")
    private int smallVideoRedDot = 1;

    /** Seconds before a weather page's news feed refreshes again. */
    @SerializedName("news_feed_refresh_interval")
    private int newsFeedRefreshInterval = 300;

    /** 1: the hourly coin task is on. */
    @SerializedName("hour_task_enable")
    private int hourTaskEnable = 1;

    /** 1: the coin tasks are on. */
    @SerializedName("coin_task_enable")
    private int coinTaskEnable = 1;

    /** 1: type-1 operation notices are held back. */
    @SerializedName("notify_type_one_filter")
    private int notifyTypeOneFilter;

    /** 1: held-back type-1 notices are shown anyway. */
    @SerializedName("notify_type_one_exempt")
    private int notifyTypeOneExempt;

    /** 1: the weather home shows the lock-screen tip. */
    @SerializedName("lock_screen_tip_enable")
    private int lockScreenTipEnable = 1;

    /** 1: the weather pages show the news feed. */
    @SerializedName("weather_news_enable")
    private int weatherNewsEnable = 1;

    /** 1: a video ad pauses when the audio focus is lost. */
    @SerializedName("cpc_video_pause_on_focus_loss")
    private int cpcVideoPauseOnFocusLoss = 1;

    /** The task center's banner: 0 a slide show, 1 a horizontal list. */
    @SerializedName("person_banner_style")
    private int personBannerStyle;

    /** The task center's message entry icon (used with personMsgUrl). */
    @SerializedName("person_msg_icon")
    private String personMsgIcon = "";

    /** The message entry's route; empty opens the H5 message page. */
    @SerializedName("person_msg_url")
    private String personMsgUrl = "";

    /** 1: the style-1 check-in strip in its variant look. */
    @SerializedName("check_in_style1_variant")
    private int checkInStyle1Variant;

    /**
     * 1: the check-in strip collapses once today is checked. On by default: with this and the
     * visit count both off the task center never fills the strip (it waits to collapse it).
     */
    @SerializedName("check_in_anim_by_today_check")
    private int checkInAnimByTodayCheck = 1;

    /** Above 0: the strip collapses after this many task-tab visits. */
    @SerializedName("check_in_anim_show_times")
    private int checkInAnimShowTimes;

    /** The check-in calendar reminder; the caller's default when absent. */
    @SerializedName("check_in_calendar")
    private CheckInCalendar checkInCalendar;

    /** 1: video tasks open with the floating timer. */
    @SerializedName("task_video_float_enable")
    private int taskVideoFloatEnable = 1;

    /** 1: video tasks open on the main video tab. */
    @SerializedName("task_main_video_enable")
    private int taskMainVideoEnable = 1;

    /** 1: withdraw opens the app's own screen, else the H5 page. */
    @SerializedName("native_withdraw_enable")
    private int nativeWithdrawEnable = 1;

    /** 1: a guest may withdraw without a formal login. */
    @SerializedName("guest_withdraw_enable")
    private int guestWithdrawEnable;

    /** 1: the member's pet is loaded. */
    @SerializedName("pet_enable")
    private int petEnable = 1;

    /** Ten-thousands of coins per yuan. */
    @SerializedName("coin_rate")
    private int coinRate = 1;

    /** Newbie tasks shown while the group is folded. */
    @SerializedName("newbie_task_fold_threshold")
    private int newbieTaskFoldThreshold = 3;

    /** Daily tasks shown while the group is folded. */
    @SerializedName("daily_task_fold_threshold")
    private int dailyTaskFoldThreshold = 5;

    /** Daily group: 0 never folds, 1 starts folded, 2 starts open. */
    @SerializedName("daily_task_fold_mode")
    private int dailyTaskFoldMode = 1;

    /** The logged-out header's own login title. */
    @SerializedName("login_title")
    private LoginTitle loginTitle = new LoginTitle();

    /** is_enable 1 hides the logged-out header's red-packet hint. */
    @SerializedName("hide_login_red_packet_hint")
    private Switch hideLoginRedPacketHint = new Switch();

    public int getWeatherCacheSeconds() {
        return weatherCacheSeconds;
    }

    public BottomTabConfig getBottomTabConfig() {
        return bottomTabConfig;
    }

    public int getVideoTabEnable() {
        return videoTabEnable;
    }

    public int getNovelTabEnable() {
        return novelTabEnable;
    }

    public int getTabRecordEnable() {
        return tabRecordEnable;
    }

    public int getColdStartCount() {
        return coldStartCount;
    }

    public int getColdStartCardEnable() {
        return coldStartCardEnable;
    }

    public CoinQuitStay getCoinQuitStay() {
        return coinQuitStay;
    }

    public TomorrowCoin getTomorrowCoin() {
        return tomorrowCoin;
    }

    public int getGuestLoginEnable() {
        return guestLoginEnable;
    }

    public int getScreenShotMode() {
        return screenShotMode;
    }

    public int getDialogDelaySeconds() {
        return dialogDelaySeconds;
    }

    public int getDialogIntervalDays() {
        return dialogIntervalDays;
    }

    public int getNotificationAlertEnable() {
        return notificationAlertEnable;
    }

    public int getLockScreenAlertEnable() {
        return lockScreenAlertEnable;
    }

    public int getLockScreenSwitch() {
        return lockScreenSwitch;
    }

    public int getAdolescentModelMode() {
        return adolescentModelMode;
    }

    public int getAdolescentModelEnable() {
        return adolescentModelEnable;
    }

    public int getHomeNotifyEnable() {
        return homeNotifyEnable;
    }

    public int getHomeNotifyHour() {
        return homeNotifyHour;
    }

    public int getHomeNotifyLimit() {
        return homeNotifyLimit;
    }

    public int getPipOnHomeEnable() {
        return pipOnHomeEnable;
    }

    public int getPipOnRecentEnable() {
        return pipOnRecentEnable;
    }

    public int getMainRedDotIntroEnable() {
        return mainRedDotIntroEnable;
    }

    public int getMainRedDotDailyEnable() {
        return mainRedDotDailyEnable;
    }

    public int getMainRedDotDailyMode() {
        return mainRedDotDailyMode;
    }

    public int getMainRedDotRefreshEnable() {
        return mainRedDotRefreshEnable;
    }

    public int getMainRedDotRefreshMode() {
        return mainRedDotRefreshMode;
    }

    public int getSmallVideoRedDot() {
        return smallVideoRedDot;
    }

    public int getNewsFeedRefreshInterval() {
        return newsFeedRefreshInterval;
    }

    public int getHourTaskEnable() {
        return hourTaskEnable;
    }

    public int getCoinTaskEnable() {
        return coinTaskEnable;
    }

    public int getNotifyTypeOneFilter() {
        return notifyTypeOneFilter;
    }

    public int getNotifyTypeOneExempt() {
        return notifyTypeOneExempt;
    }

    public int getLockScreenTipEnable() {
        return lockScreenTipEnable;
    }

    public int getWeatherNewsEnable() {
        return weatherNewsEnable;
    }

    public int getCpcVideoPauseOnFocusLoss() {
        return cpcVideoPauseOnFocusLoss;
    }

    public int getPersonBannerStyle() {
        return personBannerStyle;
    }

    public String getPersonMsgIcon() {
        return personMsgIcon;
    }

    public String getPersonMsgUrl() {
        return personMsgUrl;
    }

    public int getCheckInStyle1Variant() {
        return checkInStyle1Variant;
    }

    public int getCheckInAnimByTodayCheck() {
        return checkInAnimByTodayCheck;
    }

    public int getCheckInAnimShowTimes() {
        return checkInAnimShowTimes;
    }

    public CheckInCalendar getCheckInCalendar() {
        return checkInCalendar;
    }

    public int getTaskVideoFloatEnable() {
        return taskVideoFloatEnable;
    }

    public int getTaskMainVideoEnable() {
        return taskMainVideoEnable;
    }

    public int getNativeWithdrawEnable() {
        return nativeWithdrawEnable;
    }

    public int getGuestWithdrawEnable() {
        return guestWithdrawEnable;
    }

    public int getPetEnable() {
        return petEnable;
    }

    public int getCoinRate() {
        return coinRate;
    }

    public int getNewbieTaskFoldThreshold() {
        return newbieTaskFoldThreshold;
    }

    public int getDailyTaskFoldThreshold() {
        return dailyTaskFoldThreshold;
    }

    public int getDailyTaskFoldMode() {
        return dailyTaskFoldMode;
    }

    public LoginTitle getLoginTitle() {
        return loginTitle;
    }

    public Switch getHideLoginRedPacketHint() {
        return hideLoginRedPacketHint;
    }

    /** A login title that applies only while is_enable is 1. */
    public static class LoginTitle {

        @SerializedName("is_enable")
        private int isEnable;
        @SerializedName("login_title")
        private String loginTitle;

        public boolean getIsEnable() {
            return isEnable == 1;
        }

        public String getLoginTitle() {
            return loginTitle;
        }
    }

    /** A switch the server sends as {"is_enable": n}. */
    public static class Switch {

        @SerializedName("is_enable")
        private int isEnable;

        public int getIsEnable() {
            return isEnable;
        }
    }
}
