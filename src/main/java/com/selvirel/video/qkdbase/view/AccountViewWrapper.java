package com.selvirel.video.qkdbase.view;

import android.app.Activity;
import android.text.TextUtils;

import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.share.util.MsgUtilsWrapper;

/**
 * The default answers to the account requests for a screen: a guest sign-in counts as a quick
 * sign-in; a success needs no message, a failure shows the server's message. Screens override what
 * they do more.
 */
public class AccountViewWrapper implements IAccountView {

    private final Activity activity;

    public AccountViewWrapper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void guestLoginSuccess(UserModel userModel) {
        quickLoginSuccess(userModel);
    }

    @Override
    public void guestLoginFailed(int code, String errorMsg) {
        quickLoginFailed(code, errorMsg);
    }

    @Override
    public void quickLoginSuccess(UserModel userModel) {
    }

    @Override
    public void quickLoginFailed(int code, String errorMsg) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(errorMsg)) {
            MsgUtilsWrapper.showToast(activity, errorMsg);
        }
    }
}
