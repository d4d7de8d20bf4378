package com.selvirel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date formatting and day arithmetic on the device's time zone.
 */
public final class DateAndTimeUtils {

    /** Forms a server date string may take, longest first. */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd"};

    private DateAndTimeUtils() {
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(millis);
    }

    /** Returns 0 when the text does not match the pattern. */
    public static long parseToMillis(String text, String pattern) {
        if (text == null) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Re-formats a server date string; returns it unchanged when no known form matches. */
    public static String formatDateString(String text, String pattern) {
        if (text == null) return "";
        for (String p : PARSE_PATTERNS) {
            try {
                return formatMillis(new SimpleDateFormat(p, Locale.CHINA).parse(text).getTime(), pattern);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return text;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Now (by LocaleTimeTask's clock) moved by the given number of days. */
    public static Calendar getCalendarAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar;
    }
}
