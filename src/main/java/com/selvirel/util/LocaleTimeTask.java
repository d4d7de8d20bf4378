package com.selvirel.util;

/**
 * The app's one clock, so that every "today" the code computes agrees.
 */
public final class LocaleTimeTask {

    private static final LocaleTimeTask INSTANCE = new LocaleTimeTask();

    private LocaleTimeTask() {
    }

    public static LocaleTimeTask getInstance() {
        return INSTANCE;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
