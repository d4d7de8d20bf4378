package com.selvirel.video.qkdbase.util;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.SpUtil;

import java.util.Calendar;

/**
 * Once-a-day gates: markToday(key) stores the current time under key, and isNewDay(key) is true
 * until then on each new calendar day.
 */
public final class LastDateHelper {

    private LastDateHelper() {
    }

    /** True when nothing was marked under key today (or ever). */
    public static boolean isNewDay(String key) {
        long last = SpUtil.getLong(key, 0L);
        if (last <= 0) {
            return true;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(last);
        return !DateAndTimeUtils.isSameDay(then, DateAndTimeUtils.getCalendarAfterDays(0));
    }

    public static void markToday(String key) {
        SpUtil.putLong(key, LocaleTimeTask.getInstance().getCurrentTimeMillis());
    }
}
