package com.selvirel.util;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** The int in text (surrounding blanks ignored), or def when there is none. */
    public static int parseInt(String text, int def) {
        if (text == null) return def;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The long in text (surrounding blanks ignored), or def when there is none. */
    public static long parseLong(String text, long def) {
        if (text == null) return def;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
