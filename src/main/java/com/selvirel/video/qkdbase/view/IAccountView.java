package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.UserModel;

/**
 * The screen behind the account requests (AccountPresenter).
 */
public interface IAccountView {

    void guestLoginSuccess(UserModel userModel);

    void guestLoginFailed(int code, String errorMsg);

    void quickLoginSuccess(UserModel userModel);

    void quickLoginFailed(int code, String errorMsg);
}
