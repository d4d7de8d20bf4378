package com.norvarel.framework.core.utils;

import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;

/**
 * JSON to models.
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    /** The model in json, or null when json is empty or unreadable. */
    public static <T> T toObj(String json, Class<T> type) {
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, type);
    }
}
