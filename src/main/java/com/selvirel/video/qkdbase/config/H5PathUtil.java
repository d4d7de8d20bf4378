package com.selvirel.video.qkdbase.config;

import android.content.Context;

import com.selvirel.sdk.http.QHttp;

/**
 * Addresses of the H5 pages the app opens in its web screen, on the app's server.
 */
public final class H5PathUtil {

    private final String base;

    private H5PathUtil(String base) {
        this.base = base;
    }

    public static H5PathUtil newInstance(Context context) {
        return new H5PathUtil(QHttp.getBaseUrl());
    }

    /** The message centre. */
    public String getMessage() {
        return base + "h5/message";
    }

    /** The H5 withdraw page. */
    public String getQappWithdraw() {
        return base + "h5/withdraw";
    }
}
