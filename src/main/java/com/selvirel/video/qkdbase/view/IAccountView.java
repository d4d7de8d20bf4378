/*
 * Callbacks for six account requests, each as a pair: a success carrying its model, or a failure
 * carrying a code and message. AccountViewWrapper gives defaults that screens override.
 */
package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;

/**
 * The screen behind the account requests (AccountPresenter).
 */
public interface IAccountView {

    /**
     * In AccountViewWrapper the guest pair forwards to the quick-login pair, so overriding quick
     * login changes both.
     */
    void guestLoginSuccess(UserModel userModel);

    void guestLoginFailed(int code, String errorMsg);

    void quickLoginSuccess(UserModel userModel);

    void quickLoginFailed(int code, String errorMsg);

    void getMemberInfoSuccess(MemberInfo memberInfo);

    void getMemberInfoFailed(int code, String errorMsg);

    void getGuestInfoSuccess(MemberInfo memberInfo);

    void getGuestInfoFailed(int code, String errorMsg);

    void getGuestMemberInfoSuccess(MemberInfo memberInfo);

    void getGuestMemberInfoFailed(int code, String errorMsg);

    void getPetInfoSuccess(PetInfo petInfo);

    void getPetInfoFailed(int code, String errorMsg);
}
