package com.norvarel.qukan.web.qruntime;

/**
 * The app's state as the web runtime (the H5 pages) sees it: whether someone is signed in.
 */
public final class QAppWrapper {

    private static volatile boolean login;

    private QAppWrapper() {
    }

    public static void setLogin(boolean isLogin) {
        login = isLogin;
    }

    public static boolean isLogin() {
        return login;
    }
}
