package com.selvirel.sdk.config;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.CoinQuitStay;
import com.selvirel.sdk.config.model.TomorrowCoin;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.util.SpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The server's A/B switchboard: every switch reads the last config received, kept on the device
 * between starts, or its default until one arrives.
 */
public class AbTestManager {

    private static final String KEY_CONFIG = "key_ab_test_config";

    private static final AbTestManager INSTANCE = new AbTestManager();

    private volatile AbTestConfig config;

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /** The config in force: the last one received (read from the device once), else the defaults. */
    public AbTestConfig getConfig() {
        AbTestConfig current = config;
        if (current == null) {
            current = JsonUtil.fromJson(SpUtil.getString(KEY_CONFIG, ""), AbTestConfig.class);
            if (current == null) {
                current = new AbTestConfig();
            }
            config = current;
        }
        return current;
    }

    /** Asks the server for the A/B config; a reply takes effect at once and is kept on the device. */
    public void fetchConfig() {
        fetchConfig(null);
    }

    /** As {@link #fetchConfig()}; done (if any) runs on the main thread once the request is over. */
    public void fetchConfig(Runnable done) {
        ConfigService.getAbConfig().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<AbTestConfig>(done) {
                    @Override
                    protected void onSuccess(AbTestConfig data) {
                        if (data != null) {
                            config = data;
                            SpUtil.putString(KEY_CONFIG, JsonUtil.toJson(data));
                        }
                    }
                });
    }

    /** How long a weather reply is served from the cache, in seconds. */
    public int getWeatherCacheSeconds() {
        return getConfig().getWeatherCacheSeconds();
    }

    /** The tab bar's config, or null when the server sent none. */
    public BottomTabConfig getBottomTabConfig() {
        return getConfig().getBottomTabConfig();
    }

    /** Whether the video tab is shown. */
    public boolean isVideoTabEnabled() {
        return getConfig().getVideoTabEnable() == 1;
    }

    /** Whether the novel tab is shown. */
    public boolean isNovelTabEnabled() {
        return getConfig().getNovelTabEnable() == 1;
    }

    /** Whether the last video tab (video or small video) is remembered. */
    public boolean isTabRecordEnabled() {
        return getConfig().getTabRecordEnable() == 1;
    }

    /** The cold-start card shows once the cold starts exceed this count. */
    public int getColdStartCount() {
        return getConfig().getColdStartCount();
    }

    /** Whether the cold-start card may show. */
    public boolean isColdStartCardEnable() {
        return getConfig().getColdStartCardEnable() == 1;
    }

    /** The quit-retention dialogs' config, or null (no dialogs). */
    public CoinQuitStay getCoinQuitStay() {
        return getConfig().getCoinQuitStay();
    }

    /** Tomorrow's-coins rules, or null (no tomorrow coins shown). */
    public TomorrowCoin getTomorrowCoin() {
        return getConfig().getTomorrowCoin();
    }

    /** Whether a logged-out cold start logs in as a guest. */
    public boolean isGuestLoginEnable() {
        return getConfig().getGuestLoginEnable() == 1;
    }

    /** 1: a screenshot asks for the storage permission first. */
    public int getScreenShotMode() {
        return getConfig().getScreenShotMode();
    }

    /** Seconds before the deferred startup dialogs run. */
    public int getDialogDelaySeconds() {
        return getConfig().getDialogDelaySeconds();
    }

    /**
     * Startup dialogs: below 0 never deferred, 0 deferred on every cold start, N deferred once N
     * days have passed.
     */
    public int getDialogIntervalDays() {
        return getConfig().getDialogIntervalDays();
    }

    /** Whether a daily alert asks to turn notifications on. */
    public boolean isNotificationAlertEnable() {
        return getConfig().getNotificationAlertEnable() == 1;
    }

    /** Whether a daily alert asks to turn the lock screen on. */
    public boolean isLockScreenAlertEnable() {
        return getConfig().getLockScreenAlertEnable() == 1;
    }

    /** Above 0: the lock-screen feature is on. */
    public int getLockScreenSwitch() {
        return getConfig().getLockScreenSwitch();
    }

    /** 1: the teen-mode dialog is offered once a day. */
    public int getAdolescentModelMode() {
        return getConfig().getAdolescentModelMode();
    }

    /** Whether the teen-mode dialog may show. */
    public boolean isAdolescentModelEnable() {
        return getConfig().getAdolescentModelEnable() == 1;
    }

    /** Whether the next-day reminder alarm is set. */
    public boolean isHomeNotifyEnable() {
        return getConfig().getHomeNotifyEnable() == 1;
    }

    /** Hour of day of the next-day reminder. */
    public int getHomeNotifyHour() {
        return getConfig().getHomeNotifyHour();
    }

    /** 0 or less: no cap. */
    public int getHomeNotifyLimit() {
        return getConfig().getHomeNotifyLimit();
    }

    /** Whether the Home key puts the playing video into picture-in-picture. */
    public boolean isPipOnHomeEnable() {
        return getConfig().getPipOnHomeEnable() == 1;
    }

    /** Whether the Recents key puts the playing video into picture-in-picture. */
    public boolean isPipOnRecentEnable() {
        return getConfig().getPipOnRecentEnable() == 1;
    }

    /** Whether the video tab's intro dot shows on the first day. */
    public boolean isMainRedDotIntroEnabled() {
        return getConfig().getMainRedDotIntroEnable() == 1;
    }

    /** Whether the video tab's daily dot or bubble shows. */
    public boolean isMainRedDotDailyEnabled() {
        return getConfig().getMainRedDotDailyEnable() == 1;
    }

    /** 1 a dot, 2 a number bubble. */
    public int getMainRedDotDailyMode() {
        return getConfig().getMainRedDotDailyMode();
    }

    /** Whether the video tab's dot or bubble comes back after a refresh. */
    public boolean isMainRedDotRefreshEnabled() {
        return getConfig().getMainRedDotRefreshEnable() == 1;
    }

    /** 1 a dot, 2 a number bubble. */
    public int getMainRedDotRefreshMode() {
        return getConfig().getMainRedDotRefreshMode();
    }

    /** Seconds. */
    public int getNewsFeedRefreshInterval() {
        return getConfig().getNewsFeedRefreshInterval();
    }

    /** Whether the hourly coin task is on. */
    public boolean isHourTaskAbEnabled() {
        return getConfig().getHourTaskEnable() == 1;
    }

    /** Whether the coin tasks are on. */
    public boolean isCoinTaskAbEnabled() {
        return getConfig().getCoinTaskEnable() == 1;
    }

    /** Whether type-1 operation notices are held back. */
    public boolean isNotifyTypeOneFiltered() {
        return getConfig().getNotifyTypeOneFilter() == 1;
    }

    /** Whether held-back type-1 notices are shown anyway. */
    public boolean isNotifyTypeOneExempt() {
        return getConfig().getNotifyTypeOneExempt() == 1;
    }

    /** Whether the weather home shows the lock-screen tip. */
    public boolean isLockScreenTipEnabled() {
        return getConfig().getLockScreenTipEnable() == 1;
    }

    /** Whether the weather pages show the news feed. */
    public boolean isWeatherNewsEnabled() {
        return getConfig().getWeatherNewsEnable() == 1;
    }

    /** Whether a video ad pauses when the audio focus is lost. */
    public boolean isCpcVideoPauseOnFocusLoss() {
        return getConfig().getCpcVideoPauseOnFocusLoss() == 1;
    }

    /** The task center's banner style: 0 a slide show, 1 a horizontal list. */
    public int getPersonBannerStyle() {
        return getConfig().getPersonBannerStyle();
    }

    /** The task center's message entry icon. */
    public String getPersonMsgIcon() {
        return getConfig().getPersonMsgIcon();
    }

    /** The message entry's route; empty opens the H5 message page. */
    public String getPersonMsgUrl() {
        return getConfig().getPersonMsgUrl();
    }

    /** 1: the style-1 check-in strip in its variant look. */
    public int getCheckInStyle1Variant() {
        return getConfig().getCheckInStyle1Variant();
    }

    /** 1: the check-in strip collapses once today is checked. */
    public int getCheckInAnimByTodayCheck() {
        return getConfig().getCheckInAnimByTodayCheck();
    }

    /** Above 0: the check-in strip collapses after this many task-tab visits. */
    public int getCheckInAnimShowTimes() {
        return getConfig().getCheckInAnimShowTimes();
    }

    /** The check-in calendar reminder, or null. */
    public CheckInCalendar getCheckInCalendar() {
        return getConfig().getCheckInCalendar();
    }

    /** Whether video tasks open with the floating timer. */
    public boolean isTaskVideoFloatEnabled() {
        return getConfig().getTaskVideoFloatEnable() == 1;
    }

    /** Whether video tasks open on the main video tab. */
    public boolean isTaskMainVideoEnabled() {
        return getConfig().getTaskMainVideoEnable() == 1;
    }

    /** Whether withdraw opens the app's own screen (else the H5 page). */
    public boolean isNativeWithdrawEnabled() {
        return getConfig().getNativeWithdrawEnable() == 1;
    }

    /** Whether a guest may withdraw without a formal login. */
    public boolean isGuestWithdrawEnabled() {
        return getConfig().getGuestWithdrawEnable() == 1;
    }

    /** Whether the member's pet is loaded. */
    public boolean isPetEnabled() {
        return getConfig().getPetEnable() == 1;
    }

    /** Ten-thousands of coins per yuan; at least 1, as callers divide by it. */
    public int getCoinRate() {
        return Math.max(1, getConfig().getCoinRate());
    }

    /** Newbie tasks shown while folded; at least 1, so a folded group keeps a row. */
    public int getNewbieTaskFoldThreshold() {
        return Math.max(1, getConfig().getNewbieTaskFoldThreshold());
    }

    /** Daily tasks shown while folded; at least 1, so a folded group keeps a row. */
    public int getDailyTaskFoldThreshold() {
        return Math.max(1, getConfig().getDailyTaskFoldThreshold());
    }

    /** Daily task group: 0 never folds, 1 starts folded, 2 starts open. */
    public int getDailyTaskFoldMode() {
        return getConfig().getDailyTaskFoldMode();
    }

    /** The logged-out header's own login title; never null. */
    public AbTestConfig.LoginTitle getLoginTitle() {
        AbTestConfig.LoginTitle value = getConfig().getLoginTitle();
        return value == null ? new AbTestConfig.LoginTitle() : value;
    }

    /** is_enable 1 hides the logged-out header's red-packet hint; never null. */
    public AbTestConfig.Switch getHideLoginRedPacketHint() {
        AbTestConfig.Switch value = getConfig().getHideLoginRedPacketHint();
        return value == null ? new AbTestConfig.Switch() : value;
    }
}
