package com.selvirel.sdk.account;

import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.util.SpUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The signed-in user, kept on the device (SpUtil, as JSON): who is signed in, whether as a guest
 * or a formal (registered) user, and the refresh of the profile from the server. A token the
 * server no longer knows ends the session (EBSessionTimeOutEvent).
 */
public final class AccountUtil {

    private static final String KEY_USER = "key_account_user";
    private static final AccountUtil INSTANCE = new AccountUtil();

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public synchronized UserModel getUserModel() {
        return JsonUtil.fromJson(SpUtil.getString(KEY_USER, null), UserModel.class);
    }

    /**
     * Stores the user as the signed-in one. A profile without a token (as the profile endpoints
     * give it) keeps the token of the same member's current sign-in.
     */
    public synchronized void saveUser(UserModel user) {
        if (user == null) {
            return;
        }
        UserModel current = getUserModel();
        if (TextUtils.isEmpty(user.getToken()) && current != null
                && TextUtils.equals(current.getMemberId(), user.getMemberId())) {
            user.setToken(current.getToken());
        }
        SpUtil.putString(KEY_USER, JsonUtil.toJson(user));
    }

    /** Signs out: the device keeps no user. */
    public synchronized void clearUser() {
        SpUtil.putValue(KEY_USER, null);
    }

    public boolean isLogin() {
        return isValidUser(getUserModel());
    }

    /** Signed in with a guest account. */
    public boolean isGuest() {
        UserModel user = getUserModel();
        return isValidUser(user) && user.isGuest();
    }

    /** Signed in with a registered (non-guest) account. */
    public boolean isFormalUser() {
        UserModel user = getUserModel();
        return isValidUser(user) && !user.isGuest();
    }

    /** Whether this user is a whole sign-in: it has a member id and a token. */
    public boolean isValidUser(UserModel user) {
        return user != null && !TextUtils.isEmpty(user.getMemberId()) && !TextUtils.isEmpty(user.getToken());
    }

    /** The signed-in member's id ("" when nobody is signed in). */
    public String getMemberId() {
        UserModel user = getUserModel();
        return isValidUser(user) ? user.getMemberId() : "";
    }

    /** Drops a stored user that is not a whole sign-in, so the app starts signed out. */
    public synchronized void checkLogin() {
        UserModel user = getUserModel();
        if (user != null && !isValidUser(user)) {
            clearUser();
        }
    }

    /**
     * Fetches the signed-in user's profile and stores it. If the server no longer knows the
     * token, EBSessionTimeOutEvent is posted (the main screen then clears the account).
     */
    public void refreshUserInfo() {
        UserModel user = getUserModel();
        if (!isValidUser(user)) {
            return;
        }
        final String token = user.getToken();
        UserService.getUserInfo(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<UserModel>() {
                    @Override
                    protected void onSuccess(UserModel fresh) {
                        UserModel now = getUserModel();
                        if (fresh != null && now != null && TextUtils.equals(token, now.getToken())) {
                            saveUser(fresh);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof QCodeException
                                && ((QCodeException) t).getCode() == UserService.CODE_TOKEN_INVALID) {
                            EventBus.getDefault().post(new EBSessionTimeOutEvent());
                        }
                    }
                });
    }
}
