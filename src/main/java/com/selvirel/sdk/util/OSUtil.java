package com.selvirel.sdk.util;

import android.content.Context;

import com.selvirel.util.SpUtil;

/**
 * Facts about the signed-in session for requests.
 */
public final class OSUtil {

    /** Where the account code keeps the signed-in user's token. */
    private static final String KEY_USER_TOKEN = "key_user_token";

    private OSUtil() {
    }

    /** The signed-in user's token, or "" when nobody is signed in. */
    public static String getToken(Context context) {
        return SpUtil.getString(KEY_USER_TOKEN, "");
    }
}
