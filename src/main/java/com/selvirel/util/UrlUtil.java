package com.selvirel.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a URL from a base and query parameters: create().url(base).addParam(k, v).build().
 */
public final class UrlUtil {

    private String url = "";
    private final Map<String, String> params = new LinkedHashMap<>();

    private UrlUtil() {
    }

    public static UrlUtil create() {
        return new UrlUtil();
    }

    public UrlUtil url(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    /** A null value leaves the parameter out. */
    public UrlUtil addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** The base with the parameters appended, encoded. */
    public String build() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
