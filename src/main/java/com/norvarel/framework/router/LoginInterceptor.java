package com.norvarel.framework.router;

import android.content.Context;
import android.util.Log;

import com.selvirel.sdk.account.AccountUtil;

/**
 * The interceptor "qkan://appLoginInterceptor": a screen behind it opens only for a signed-in
 * user; anyone else gets the login screen instead.
 */
final class LoginInterceptor implements RouteInterceptor {

    static final String NAME = "qkan://appLoginInterceptor";
    private static final String LOGIN = "qkan://app/account_login";

    @Override
    public boolean intercept(Context context, String url) {
        if (AccountUtil.getInstance().isLogin()) {
            return false;
        }
        Log.i("Router", url + " needs a signed-in user: opening " + LOGIN);
        Router.build(LOGIN).go(context);
        return true;
    }
}
