package com.selvirel.video.qkdbase.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.share.util.MsgUtilsWrapper;

/**
 * The default answers to the account requests for a screen (or a fragment's screen): a guest
 * sign-in counts as a quick sign-in; a success keeps the user, a failure shows the server's
 * message (the pet is optional: its failure says nothing). Screens override what they do more.
 */
public class AccountViewWrapper implements IAccountView {

    private final Activity activity;

    public AccountViewWrapper(Activity activity) {
        this.activity = activity;
    }

    public AccountViewWrapper(Fragment fragment) {
        this(fragment.getActivity());
    }

    @Override
    public void guestLoginSuccess(UserModel userModel) {
        quickLoginSuccess(userModel);
    }

    @Override
    public void guestLoginFailed(int code, String errorMsg) {
        quickLoginFailed(code, errorMsg);
    }

    /** The signed-in user is kept at once, so what the screen does next knows the user. */
    @Override
    public void quickLoginSuccess(UserModel userModel) {
        AccountUtil.getInstance().saveUser(userModel);
    }

    @Override
    public void quickLoginFailed(int code, String errorMsg) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(errorMsg)) {
            MsgUtilsWrapper.showToast(activity, errorMsg);
        }
    }

    @Override
    public void getMemberInfoSuccess(MemberInfo memberInfo) {
    }

    @Override
    public void getMemberInfoFailed(int code, String errorMsg) {
        quickLoginFailed(code, errorMsg);
    }

    @Override
    public void getGuestInfoSuccess(MemberInfo memberInfo) {
    }

    @Override
    public void getGuestInfoFailed(int code, String errorMsg) {
        quickLoginFailed(code, errorMsg);
    }

    @Override
    public void getGuestMemberInfoSuccess(MemberInfo memberInfo) {
    }

    @Override
    public void getGuestMemberInfoFailed(int code, String errorMsg) {
        quickLoginFailed(code, errorMsg);
    }

    @Override
    public void getPetInfoSuccess(PetInfo petInfo) {
    }

    @Override
    public void getPetInfoFailed(int code, String errorMsg) {
    }
}
