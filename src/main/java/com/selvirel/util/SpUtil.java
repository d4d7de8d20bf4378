/*
 * Static accessors for one private SharedPreferences file. Each call fetches the file through
 * ContextUtil's application context, so ContextUtil.init must have run first. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background, so a read
 * straight after a put already sees the new value. putValue chooses a typed setter from the
 * value's runtime type.
 */
package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvirel.cache.util.JsonUtil;

/**
 * The app's key-value store on the device (one SharedPreferences file).
 */
public final class SpUtil {

    private static final String NAME = "qkd_sp";

    private SpUtil() {
    }

    private static SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** A boolean that is false until set. */
    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /** Stores a value by its type; any other object is kept as its JSON. */
    public static void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        } else if (value == null) {
            // A null value deletes the key, so later getters return their default.
            sp().edit().remove(key).apply();
        } else {
            // Anything else, such as a Float or Double, is kept as the string JsonUtil produces.
            // Reading that key with getInt, getLong or getBoolean throws ClassCastException, so
            // read it with getString.
            putString(key, JsonUtil.toJson(value));
        }
    }
}
