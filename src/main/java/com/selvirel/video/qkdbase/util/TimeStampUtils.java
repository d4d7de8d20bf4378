package com.selvirel.video.qkdbase.util;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

/**
 * Day keys and clock texts by the app's clock (LocaleTimeTask). Day keys are "yyyyMMdd", with
 * no "-", so that callers can join them with other values by "-".
 */
public final class TimeStampUtils {

    private static final TimeStampUtils INSTANCE = new TimeStampUtils();

    private TimeStampUtils() {
    }

    public static TimeStampUtils getInstance() {
        return INSTANCE;
    }

    /** Today's key, for example "20210305". */
    public String getToday() {
        return getDay(LocaleTimeTask.getInstance().getCurrentTimeMillis());
    }

    /** The key of the day a time (in milliseconds) falls on. */
    public String getDay(long millis) {
        return DateAndTimeUtils.formatMillis(millis, "yyyyMMdd");
    }

    /** Today's date for display, for example "3月5日 星期五". */
    public String getDateString() {
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), "M月d日 EEEE");
    }

    /** The time of day for display, for example "08:05". */
    public String getTimeString() {
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), "HH:mm");
    }
}
