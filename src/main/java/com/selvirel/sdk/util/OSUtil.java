package com.selvirel.sdk.util;

import android.content.Context;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;

/**
 * Facts about the signed-in session for requests.
 */
public final class OSUtil {

    private OSUtil() {
    }

    /** The signed-in user's token, or "" when nobody is signed in. */
    public static String getToken(Context context) {
        UserModel user = AccountUtil.getInstance().getUserModel();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }
}
