package statistic.report;

import android.util.Log;

import com.selvirel.sdk.video.model.ReportInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The app's analytics. Every event is written to the log and kept in a local in-memory queue
 * (the last {@value #MAX_EVENTS}); nothing is sent anywhere. Events are dropped while
 * {@link Report#isEnabled} is false.
 * <p>
 * Events with an id are built with {@code create(4023).put("type", "0").report()}; the others go
 * through one method each, taking a {@link ReportInfo}, and are named as that method's Javadoc
 * says. {@link #getEvents(String)} reads recent events back.
 */
public final class ReportUtil {

    private static final String TAG = "ReportUtil";
    private static final int MAX_EVENTS = 500;
    private static final LinkedList<Event> EVENTS = new LinkedList<>();

    private ReportUtil() {
    }

    /** Starts an event with a numeric id; its name is the id ("4023"). */
    public static Builder create(int eventId) {
        return new Builder(String.valueOf(eventId));
    }

    /** Reports an event with a numeric id and no parameters. */
    public static void reportEvent(int eventId) {
        create(eventId).report();
    }

    /** Event "adolescent_dialog": Teen-mode dialog shown (0) or answered. */
    public static void reportAdolescentDialog(ReportInfo info) {
        record("adolescent_dialog", params(info));
    }

    /** Event "app_active": The app became active (once per main screen). */
    public static void reportAppActive(ReportInfo info) {
        record("app_active", params(info));
    }

    /** Event "fast_login_phone": One-tap login phone number prefetched (0) or not (1). */
    public static void reportFastLoginPhone(ReportInfo info) {
        record("fast_login_phone", params(info));
    }

    /** Event "float_permission": Whether the floating-window permission is granted. */
    public static void reportFloatPermission(ReportInfo info) {
        record("float_permission", params(info));
    }

    /** Event "home_notify": Next-day home notice: alarm set, skipped, or fired. */
    public static void reportHomeNotify(ReportInfo info) {
        record("home_notify", params(info));
    }

    /** Event "lock_screen": Lock-screen page shown (0) or left (1). */
    public static void reportLockScreen(ReportInfo info) {
        record("lock_screen", params(info));
    }

    /** Event "lock_screen_dialog": Lock-screen permission dialog shown (0), confirmed (1), cancelled (2), dismissed (3). */
    public static void reportLockScreenDialog(ReportInfo info) {
        record("lock_screen_dialog", params(info));
    }

    /** Event "lock_screen_state": Whether the lock-screen page is on. */
    public static void reportLockScreenState(ReportInfo info) {
        record("lock_screen_state", params(info));
    }

    /** Event "lock_screen_tip": Lock-screen tip strip shown (0), clicked (1), closed (2). */
    public static void reportLockScreenTip(ReportInfo info) {
        record("lock_screen_tip", params(info));
    }

    /** Event "menu_click": A menu entry clicked, by its menu key. */
    public static void reportMenuClick(ReportInfo info) {
        record("menu_click", params(info));
    }

    /** Event "music_banner": Music banner shown (0) or clicked (1). */
    public static void reportMusicBanner(ReportInfo info) {
        record("music_banner", params(info));
    }

    /** Event "news_click": A feed item opened. */
    public static void reportNewsClick(ReportInfo info) {
        record("news_click", params(info));
    }

    /** Event "news_show": A feed item came into view. */
    public static void reportNewsShow(ReportInfo info) {
        record("news_show", params(info));
    }

    /** Event "notification_dialog": Notification permission dialog shown (0) or answered. */
    public static void reportNotificationDialog(ReportInfo info) {
        record("notification_dialog", params(info));
    }

    /** Event "notify_state": Whether notifications are on. */
    public static void reportNotifyState(ReportInfo info) {
        record("notify_state", params(info));
    }

    /** Event "permission_state": Whether a permission (by name) is granted. */
    public static void reportPermissionState(ReportInfo info) {
        record("permission_state", params(info));
    }

    /** Event "push_setting": Push alias (0) or tag (1) set, ok (0) or failed (1). */
    public static void reportPushSetting(ReportInfo info) {
        record("push_setting", params(info));
    }

    /** Event "red_dot": Bottom-tab red dot or bubble shown or consumed. */
    public static void reportRedDot(ReportInfo info) {
        record("red_dot", params(info));
    }

    /** Event "screen_shot": A screenshot taken, with the page it was taken on. */
    public static void reportScreenShot(ReportInfo info) {
        record("screen_shot", params(info));
    }

    /** Event "shortcut_launch": The app opened from a launcher shortcut. */
    public static void reportShortcutLaunch(ReportInfo info) {
        record("shortcut_launch", params(info));
    }

    /** Event "start_time": Main screen start-up time. */
    public static void reportStartTime(ReportInfo info) {
        record("start_time", params(info));
    }

    /** Event "video_play": A feed video played, with watched and total duration. */
    public static void reportVideoPlay(ReportInfo info) {
        record("video_play", params(info));
    }

    /** Event "ad_show": An ad network's ad shown in a slot (position, from, slot id). */
    public static void reportAdShow(ReportInfo info) {
        record("ad_show", params(info));
    }

    /** Event "ad_click": An ad network's ad tapped in a slot (position, from, slot id). */
    public static void reportAdClick(ReportInfo info) {
        record("ad_click", params(info));
    }

    /** Event "splash_ad_show": URL splash ad shown. */
    public static void reportSplashAdShow(ReportInfo info) {
        record("splash_ad_show", params(info));
    }

    /** Event "splash_ad_click": URL splash ad clicked. */
    public static void reportSplashAdClick(ReportInfo info) {
        record("splash_ad_click", params(info));
    }

    /** Event "cpc_cache_empty": A CPC-only ad slot found its ad cache empty. */
    public static void reportCpcCacheEmpty(ReportInfo info) {
        record("cpc_cache_empty", params(info));
    }

    /** Event "coin_task": A task-center task shown (0) or clicked (1). */
    public static void reportCoinTask(ReportInfo info) {
        record("coin_task", params(info));
    }

    /** Event "coin_task_fold": A task group folded or unfolded. */
    public static void reportCoinTaskFold(ReportInfo info) {
        record("coin_task_fold", params(info));
    }

    /** Event "hour_task_button": The hourly-task button shown (0, 1) or clicked (2). */
    public static void reportHourTaskButton(ReportInfo info) {
        record("hour_task_button", params(info));
    }

    /** Event "ad_menu": A task-center ad menu shown (0) or clicked (1). */
    public static void reportAdMenu(ReportInfo info) {
        record("ad_menu", params(info));
    }

    /** Event "newbie_remain_time": Time left for the newbie tasks. */
    public static void reportNewbieRemainTime(ReportInfo info) {
        record("newbie_remain_time", params(info));
    }

    /** Event "ka_withdraw_guide": The withdraw guide banner shown (29) or clicked (30). */
    public static void reportKaWithdrawGuide(ReportInfo info) {
        record("ka_withdraw_guide", params(info));
    }

    /** Event "tomorrow_coin": Tomorrow's coins shown (0), animated (1) or opened (2). */
    public static void reportTomorrowCoin(ReportInfo info) {
        record("tomorrow_coin", params(info));
    }

    /** Event "withdraw_click": Withdraw opened, from the header (1) or a task (2). */
    public static void reportWithdrawClick(ReportInfo info) {
        record("withdraw_click", params(info));
    }

    /** Event "tab_bubble_click": A bottom tab with a red bubble selected. */
    public static void reportTabBubbleClick(ReportInfo info) {
        record("tab_bubble_click", params(info));
    }

    /** Event "check_in_remind": Check-in reminder switch turned off (0) or on (1), with the result. */
    public static void reportCheckInRemind(ReportInfo info) {
        record("check_in_remind", params(info));
    }

    /** Event "check_in_dialog": Check-in reward dialog shown, with the day and coins. */
    public static void reportCheckInDialog(ReportInfo info) {
        record("check_in_dialog", params(info));
    }

    /** Event "hour_task": The hourly task shown (0) or clicked (1). */
    public static void reportHourTask(ReportInfo info) {
        record("hour_task", params(info));
    }

    /** Event "check_in_30_fold": The 30-day check-in list folded or unfolded. */
    public static void reportCheckIn30Fold(ReportInfo info) {
        record("check_in_30_fold", params(info));
    }

    /** Event "player_play": Ad video played, with the player's timings. The extra map's values are added as text. */
    public static void reportPlayerPlay(ReportInfo info, Map<String, ?> extMap) {
        Map<String, String> params = params(info);
        if (extMap != null) {
            for (Map.Entry<String, ?> e : extMap.entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        record("player_play", params);
    }

    /** Event "player_error": Ad video failed, with the error code. The extra map's values are added as text. */
    public static void reportPlayerError(ReportInfo info, Map<String, ?> extMap) {
        Map<String, String> params = params(info);
        if (extMap != null) {
            for (Map.Entry<String, ?> e : extMap.entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        record("player_error", params);
    }

    /** The recent events, oldest first. */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** The recent events with this name, oldest first. */
    public static List<Event> getEvents(String name) {
        List<Event> found = new ArrayList<>();
        for (Event e : getEvents()) {
            if (e.name.equals(name)) {
                found.add(e);
            }
        }
        return found;
    }

    /** Drops the local queue. */
    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    private static Map<String, String> params(ReportInfo info) {
        return info == null ? new LinkedHashMap<>() : new LinkedHashMap<>(info.toMap());
    }

    private static void record(String name, Map<String, String> params) {
        if (!Report.isEnabled) {
            return;
        }
        Event event = new Event(name, params);
        synchronized (EVENTS) {
            EVENTS.addLast(event);
            if (EVENTS.size() > MAX_EVENTS) {
                EVENTS.removeFirst();
            }
        }
        Log.i(TAG, event.toString());
    }

    /** An event with a numeric id being built: put parameters, then report(). */
    public static final class Builder {
        private final String name;
        private final Map<String, String> params = new LinkedHashMap<>();

        private Builder(String name) {
            this.name = name;
        }

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public void report() {
            record(name, params);
        }
    }

    /** One reported event: its name and its parameters. */
    public static final class Event {
        private final String name;
        private final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(params);
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }

        /** One parameter, or null when it was not set. */
        public String get(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
