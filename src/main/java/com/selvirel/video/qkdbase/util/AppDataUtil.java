package com.selvirel.video.qkdbase.util;

import com.norvarel.qukan.web.qruntime.QAppWrapper;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's data on the device as a whole.
 */
public final class AppDataUtil {

    private AppDataUtil() {
    }

    /**
     * Signs the user out on the device (from: why, 0 the server ended the session): the account
     * is dropped, the web pages are told, and LoginOrLogoutEvent(1) is posted.
     */
    public static void clearAccount(int from) {
        boolean wasLogin = AccountUtil.getInstance().isLogin();
        AccountUtil.getInstance().clearUser();
        QAppWrapper.setLogin(false);
        if (wasLogin) {
            EventBus.getDefault().post(new LoginOrLogoutEvent(1, String.valueOf(from)));
        }
    }
}
