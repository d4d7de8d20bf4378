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

    private static final DateAndTimeUtils INSTANCE = new DateAndTimeUtils();

    private DateAndTimeUtils() {
    }

    public static DateAndTimeUtils getInstance() {
        return INSTANCE;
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

    /** The calendar's date as the number yyyyMMdd, for example 20210305. */
    public static int getDateNumber(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Today (by LocaleTimeTask's clock) as the number yyyyMMdd. */
    public static int getToday() {
        return getDateNumber(getCalendarAfterDays(0));
    }

    /** A time in milliseconds, given as text, as "yyyy-MM-dd HH:mm:ss"; other text comes back as is. */
    public String formatTime(String millis) {
        if (millis == null) return null;
        try {
            return formatMillis(Long.parseLong(millis.trim()), "yyyy-MM-dd HH:mm:ss");
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** A countdown as "HH:mm:ss" (hours not wrapped at 24); below zero shows "00:00:00". */
    public String formatCountdown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A countdown with days: "2天03:04:05", or "03:04:05" under one day; below zero shows "00:00:00". */
    public static String formatCountdownWithDays(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String time = INSTANCE.formatCountdown(seconds % 86400 * 1000);
        return days > 0 ? days + "天" + time : time;
    }
}
