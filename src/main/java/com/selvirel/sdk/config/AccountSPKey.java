package com.selvirel.sdk.config;

import com.selvirel.sdk.account.AccountUtil;

/**
 * Keys of the per-account values in the key-value store (SpUtil): each key carries the signed-in
 * member id, so two accounts on one device keep their own values.
 */
public final class AccountSPKey {

    private AccountSPKey() {
    }

    /** The day (year, month, date) the check-in calendar prompt last showed. */
    public static String getCheckInCalendarDayKey() {
        return "key_check_in_calendar_day_" + AccountUtil.getInstance().getMemberId();
    }

    /** Whether the daily check-in reminder is on. */
    public static String getCheckInRemindKey() {
        return "key_check_in_remind_" + AccountUtil.getInstance().getMemberId();
    }

    /** The day (yyyyMMdd) the newbie task's coins were taken. */
    public static String getNewbieCoinDayKey() {
        return "key_newbie_coin_day_" + AccountUtil.getInstance().getMemberId();
    }

    /** How many times the task tab was opened. */
    public static String getTaskTabOpenCountKey() {
        return "key_task_tab_open_count_" + AccountUtil.getInstance().getMemberId();
    }
}
