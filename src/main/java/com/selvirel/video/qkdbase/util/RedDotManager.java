/*
 * Decides when bottom-tab red dots and number bubbles appear and disappear, gating each step on
 * A/B test flags, markers persisted in SpUtil and whether the tab already shows a dot, and
 * reporting shows and hides through ReportUtil. The VIDEO tab has three flows: an intro dot on a
 * day with a cold start, a daily dot or bubble once per calendar day, and a refresh dot or bubble
 * that can be delayed through a WeakHandler. The small-video tab gets a one-time intro dot. State
 * lives in one singleton, in memory flags such as mainDotShown, refreshing and lastPopNum, and in
 * preference keys, some of them suffixed with the user id so values are kept per account.
 */
package com.selvirel.video.qkdbase.util;

import android.view.View;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.HomeRedConfig;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import statistic.report.ReportUtil;

public class RedDotManager {

    public static class RedDotManagerHolder {
        private static final RedDotManager instance = new RedDotManager();
    }

    private boolean smallDotFlag = false;
    /**
     * In-memory guard so that showIntroSmallDot acts only once per process; the persisted key
     * carries the same fact across launches.
     */
    private boolean introSmallDotShown = false;
    /**
     * Set by hideMainDot so the intro hide and its report happen once. It is cleared whenever a
     * daily or refresh dot is shown.
     */
    private boolean mainDotShown = false;
    /**
     * True after refreshSmallDot decided the small dot should not be shown.
     */
    private boolean smallDotPending = false;
    /**
     * Gates only reportPendingExposure; no other report checks it.
     */
    private boolean reportEnabled = false;
    /**
     * Key suffix for users who are not logged in, so every logged-out session shares one set of
     * mount and reset keys.
     */
    private final String defaultMemberId = "1234567890";
    private WeakHandler handler;
    /**
     * Set by both bubble modes and read by the hide reports, so a hide event carries the number
     * that was shown.
     */
    private int lastPopNum; // 最后一次冒泡的数字
    /**
     * Set by resetRefreshDot and cleared when a refresh dot appears or by stopRefresh. While true,
     * refreshPopDot ignores the persisted flag and takes the delayed path.
     */
    private boolean refreshing; // 是否刷新中

    public static RedDotManager getInstance() {
        return RedDotManagerHolder.instance;
    }

    /**
     * Uses the member id when logged in and the fixed default otherwise.
     */
    public String getUserId() {
        return AccountUtil.getInstance().isLogin() ? AccountUtil.getInstance().getUserModel().getMemberId() : defaultMemberId;
    }

    /**
     * Clamps to at most 99, so 150 is stored as 99. Lower values, negatives included, are stored
     * unchanged.
     */
    public void saveMount(int pvCount) {
        pvCount = Math.min(pvCount, 99);
        SpUtil.putInt("red_dot_mount_" + getUserId(), pvCount);
    }

    public int getMount() {
        return SpUtil.getInt("red_dot_mount_" + getUserId(), 0);
    }

    public void clearResetTime() {
        // Writes the same -1 that getResetTime returns when nothing is stored, so a cleared time
        // cannot be told apart from a missing one.
        SpUtil.putLong("red_dot_last_timestamp_when_reset_mount_" + getUserId(), -1L);
    }

    public void markResetTime() {
        SpUtil.putLong("red_dot_last_timestamp_when_reset_mount_" + getUserId(), System.currentTimeMillis());
    }

    public long getResetTime() {
        return SpUtil.getLong("red_dot_last_timestamp_when_reset_mount_" + getUserId(), -1L);
    }

    /**
     * Shows the dot only when shouldShowSmallDot allows it, and otherwise marks it pending. This
     * method never hides the dot.
     */
    public void refreshSmallDot() {
        smallDotPending = false;
        if (shouldShowSmallDot()) {
            BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO,
                    View.VISIBLE);
        } else {
            smallDotPending = true;
        }
    }

    public boolean isSmallDotPending() {
        return smallDotPending;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void reportPendingExposure() {
        if (reportEnabled) {
            ReportUtil.reportRedDot(ReportInfo.newInstance()
                    .setFrom("4")
                    .setType("1")
                    .setAction("2"));
        }
    }

    /**
     * The check runs before the key is written, because writing it makes shouldShowSmallDot return
     * false from then on. The key is written even when the dot did not qualify.
     */
    public void showIntroSmallDot() {
        if (!introSmallDotShown) {
            if (shouldShowSmallDot()) {
                ReportUtil.reportRedDot(ReportInfo.newInstance()
                        .setFrom("2")
                        .setType("1")
                        .setAction("2"));
            }
            SpUtil.putBoolean("key_intro_small_red_dot_showed",
                    true);
            introSmallDotShown = true;
        }
    }

    /**
     * True only when a config exists, its small-video flag is 1 and the intro key has not been
     * written yet.
     */
    private boolean shouldShowSmallDot() {
        AbTestConfig abTestConfig = AbTestManager.getInstance().getConfig();
        if (abTestConfig == null) {
            return false;
        }
        if (abTestConfig.getSmallVideoRedDot() != 1) {
            return false;
        }
        return !SpUtil.getBoolean("key_intro_small_red_dot_showed", false);
    }

    private long currentHour() {
        return System.currentTimeMillis() / 1000 / 60 / 60;
    }

    /**
     * 当天冷启动时展示主tab引导红点
     */
    public void showIntroMainDot() {
        // Does not look at mainDotShown. The persisted key is written only by hideMainDot, so the
        // dot comes back on every call until it is hidden once.
        if (!AbTestManager.getInstance().isMainRedDotIntroEnabled()) {
            return;
        }
        if (!isColdStartToday()) {
            return;
        }
        if (SpUtil.getBoolean("key_intro_main_red_dot", false)) {
            return;
        }
        ReportUtil.reportRedDot(ReportInfo.newInstance()
                .setFrom("1")
                .setType("1")
                .setAction("1"));
        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.VIDEO,
                View.VISIBLE);
    }

    /**
     * Uses the same gates as showIntroMainDot, plus the in-memory flag. Writing the key stops
     * showIntroMainDot for good.
     */
    public void hideMainDot() {
        if (!AbTestManager.getInstance().isMainRedDotIntroEnabled()) {
            return;
        }
        if (!isColdStartToday()) {
            return;
        }
        if (mainDotShown) {
            return;
        }
        mainDotShown = true;
        ReportUtil.reportRedDot(ReportInfo.newInstance()
                .setFrom("1")
                .setType("1")
                .setAction("2"));
        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.VIDEO,
                View.GONE);
        SpUtil.putBoolean("key_intro_main_red_dot", true);
    }

    /**
     * 判断是当天的冷启动
     */
    public boolean isColdStartToday() {
        // Any failure, including a missing or malformed last cold start time, leaves the result
        // false.
        boolean isToday = false;
        try {
            String lastColdStartTime = ColdStartCacheManager.getInstance().getLastColdStartTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            long now = System.currentTimeMillis();
            String nowDate = dayFormat.format(new Date(now));
            // Both times are reduced to yyyyMMdd digits and compared as numbers, so only the
            // calendar day in the default time zone matters.
            String coldStartDate = dayFormat.format(format.parse(lastColdStartTime));
            isToday = Long.parseLong(nowDate) == Long.parseLong(coldStartDate);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isToday;
    }

    /**
     * 按实验模式展示每日的主tab红点或冒泡数字
     */
    public void showMainDotByMode() {
        // Skipped on a day that had a cold start, so it does not overlap the intro dot. It is also
        // skipped when the VIDEO tab already shows a dot, or when the stored day is not older than
        // today. The day is not written here but in consumeMainDot, so the dot can reappear on the
        // same day until it is consumed.
        if (!AbTestManager.getInstance().isMainRedDotDailyEnabled()) {
            return;
        }
        if (isColdStartToday()) {
            return;
        }
        if (BottomTabManager.getInstance().isRedShow(BottomTabType.VIDEO)) {
            return;
        }
        long lastShowedDay = SpUtil.getLong("key_intro_main_red_day", 0L);
        if (!isNewDay(lastShowedDay)) {
            return;
        }
        // For any mode other than 1 or 2 nothing is shown, but mainDotShown is still cleared.
        int mode = AbTestManager.getInstance().getMainRedDotDailyMode();
        switch (mode) {
            case 1:
                // 只点红点模式
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.VIDEO,
                        View.VISIBLE);
                ReportUtil.reportRedDot(ReportInfo.newInstance()
                        .setFrom("1")
                        .setType("4")
                        .setCategoryId("1")
                        .setAction("1"));
                break;
            case 2:
                // 冒泡模式
                HomeRedConfig redConfig = ColdStartCacheManager.getInstance().getHomeRedConfig();
                // Falls back to 8 to 20 without a config. nextInt(max - min + 1) + min covers both
                // ends: with 8 and 20, nextInt(13) gives 0 to 12, so the result is 8 to 20. maxNum
                // must not be below minNum, or nextInt gets a non-positive bound and throws.
                int minNum = 8;
                int maxNum = 20;
                if (redConfig != null && redConfig.getNum() != null) {
                    HomeRedConfig.Num popConfig = redConfig.getNum();
                    minNum = popConfig.getMinNum();
                    maxNum = popConfig.getMaxNum();
                }
                lastPopNum = new Random().nextInt(maxNum - minNum + 1) + minNum;
                BottomTabManager.getInstance().setPop(
                        BottomTabType.VIDEO,
                        String.valueOf(lastPopNum)
                );
                ReportUtil.reportRedDot(ReportInfo.newInstance()
                        .setFrom("1")
                        .setType("3")
                        .setNumber(String.valueOf(lastPopNum))
                        .setCategoryId("1")
                        .setAction("1"));
                break;
        }
        mainDotShown = false;
    }

    /**
     * 当isNewDay时，标记该红点已显示
     */
    public void consumeMainDot() {
        // Clears whatever dot or bubble the VIDEO tab shows, whichever flow put it there, but only
        // once per day.
        if (!AbTestManager.getInstance().isMainRedDotDailyEnabled()) {
            return;
        }
        if (!BottomTabManager.getInstance().isRedShow(BottomTabType.VIDEO)) {
            return;
        }
        long lastShowedDay = SpUtil.getLong("key_intro_main_red_day", 0L);
        if (!isNewDay(lastShowedDay)) {
            return;
        }
        BottomTabManager.getInstance().setRedDotVisibility(
                BottomTabType.VIDEO,
                View.GONE
        );
        BottomTabManager.getInstance().setPop(
                BottomTabType.VIDEO,
                null
        );
        // Stores today as a yyyyMMdd number, so isNewDay stays false until the date changes. If
        // parsing fails, 0 is stored and the next check passes again.
        SpUtil.putLong("key_intro_main_red_day",
                NumberUtil.parseLong(new SimpleDateFormat(
                        "yyyyMMdd").format(new Date(System.currentTimeMillis())), 0L));
        int mode = AbTestManager.getInstance().getMainRedDotDailyMode();
        ReportInfo reportInfo = ReportInfo.newInstance();
        reportInfo
                .setFrom("1")
                .setType(mode == 1 ? "4" : "3")
                .setCategoryId("1")
                .setAction("2");
        if (mode == 2) {
            reportInfo.setNumber(String.valueOf(lastPopNum));
        }
        ReportUtil.reportRedDot(reportInfo);
    }

    /**
     * 进入刷新模式
     */
    public void refreshPopDot() {
        // Does nothing if the feature is off, the tab already shows a dot, or no config is cached.
        // The handler is created lazily here, before anything is posted.
        if (!AbTestManager.getInstance().isMainRedDotRefreshEnabled()) {
            return;
        }
        if (BottomTabManager.getInstance().isRedShow(BottomTabType.VIDEO)) {
            return;
        }
        HomeRedConfig redConfig = ColdStartCacheManager.getInstance().getHomeRedConfig();
        if (redConfig == null) {
            return;
        }
        if (handler == null) {
            handler = new WeakHandler();
        }
        // The persisted flag means a refresh dot has already appeared once, so later calls show it
        // at once. Before that, or while refreshing after a reset, the dot waits for the
        // configured delay.
        boolean refreshed = SpUtil.getBoolean("key_intro_main_red_refresh", false);
        if (refreshing) {
            refreshed = false;
        }
        int mode = AbTestManager.getInstance().getMainRedDotRefreshMode();
        switch (mode) {
            case 1:
                // 仅点红点
                if (redConfig.getDot() == null) {
                    break;
                }
                if (!refreshed) {
                    // The duration is in seconds and is multiplied to milliseconds, so 3 waits
                    // 3000 ms. The posted task sets the persisted flag, and cancelHandler or
                    // stopRefresh drop it while it is still pending.
                    handler.postDelayed(
                            () -> {
                                BottomTabManager.getInstance().setRedDotVisibility(
                                        BottomTabType.VIDEO,
                                        View.VISIBLE
                                );
                                SpUtil.putBoolean(
                                        "key_intro_main_red_refresh",
                                        true
                                );
                                ReportUtil.reportRedDot(ReportInfo.newInstance()
                                        .setFrom("1")
                                        .setType("4")
                                        .setCategoryId("2")
                                        .setAction("1"));
                                mainDotShown = false;
                                refreshing = false;
                            },
                            redConfig.getDot().getDuration() * 1000
                    );
                } else {
                    BottomTabManager.getInstance().setRedDotVisibility(
                            BottomTabType.VIDEO,
                            View.VISIBLE
                    );
                    mainDotShown = false;
                    refreshing = false;
                    ReportUtil.reportRedDot(ReportInfo.newInstance()
                            .setFrom("1")
                            .setType("4")
                            .setCategoryId("2")
                            .setAction("1"));
                }
                break;
            case 2:
                // 冒泡模式
                HomeRedConfig.Num numConfig = redConfig.getNum();
                if (numConfig == null) {
                    break;
                }
                int minNum = numConfig.getMinNum();
                int maxNum = numConfig.getMaxNum();
                // Uses the same inclusive range as the daily bubble, but with no defaults. num is
                // captured by the delayed task, and lastPopNum is updated at once, before the
                // bubble is shown.
                int num =
                        new Random().nextInt(maxNum - minNum + 1) + minNum;
                lastPopNum = num;
                if (!refreshed) {
                    handler.postDelayed(
                            () -> {
                                BottomTabManager.getInstance().setPop(
                                        BottomTabType.VIDEO,
                                        String.valueOf(num)
                                );
                                SpUtil.putBoolean(
                                        "key_intro_main_red_refresh",
                                        true
                                );
                                ReportUtil.reportRedDot(ReportInfo.newInstance()
                                        .setFrom("1")
                                        .setType("3")
                                        .setNumber(String.valueOf(num))
                                        .setCategoryId("2")
                                        .setAction("1"));
                                mainDotShown = false;
                                refreshing = false;
                            },
                            numConfig.getDuration() * 1000
                    );
                } else {
                    BottomTabManager.getInstance().setPop(
                            BottomTabType.VIDEO,
                            String.valueOf(num)
                    );
                    ReportUtil.reportRedDot(ReportInfo.newInstance()
                            .setFrom("1")
                            .setType("3")
                            .setNumber(String.valueOf(num))
                            .setCategoryId("2")
                            .setAction("1"));
                    mainDotShown = false;
                    refreshing = false;
                }
                break;
        }
    }

    /**
     * Removes every pending callback and message. If refreshPopDot never created the handler, this
     * does nothing.
     */
    public void cancelHandler() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置刷新点
     */
    public void resetRefreshDot() {
        // refreshing is set before the gates, so even when the feature is off or no dot is shown,
        // the next refreshPopDot takes the delayed path. Clearing the persisted flag has the same
        // effect across launches.
        refreshing = true;
        if (!AbTestManager.getInstance().isMainRedDotRefreshEnabled()) {
            return;
        }
        if (!BottomTabManager.getInstance().isRedShow(BottomTabType.VIDEO)) {
            return;
        }
        BottomTabManager.getInstance().setRedDotVisibility(
                BottomTabType.VIDEO,
                View.GONE
        );
        BottomTabManager.getInstance().setPop(
                BottomTabType.VIDEO,
                null
        );
        SpUtil.putBoolean("key_intro_main_red_refresh", false);
        int mode = AbTestManager.getInstance().getMainRedDotRefreshMode();
        ReportInfo reportInfo = ReportInfo.newInstance();
        reportInfo
                .setFrom("1")
                .setType(mode == 1 ? "4" : "3")
                .setCategoryId("2")
                .setAction("2");
        if (mode == 2) {
            reportInfo.setNumber(String.valueOf(lastPopNum));
        }
        ReportUtil.reportRedDot(reportInfo);
    }

    /**
     * Turns today into a yyyyMMdd number and compares it with the stored one. The default of 0
     * makes the first check ever count as a new day.
     */
    private boolean isNewDay(long lastDay) {
        long day = NumberUtil.parseLong(new SimpleDateFormat(
                "yyyyMMdd").format(new Date(System.currentTimeMillis())), 0L);
        return day > lastDay;
    }

    /**
     * Ends refresh mode and drops any pending delayed dot, so nothing appears after this call.
     */
    public void stopRefresh() {
        refreshing = false;
        cancelHandler();
    }
}
