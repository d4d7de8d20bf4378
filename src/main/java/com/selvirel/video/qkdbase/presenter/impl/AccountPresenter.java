/*
 * Turns each account request into a UserService call observed on the main thread and passes the
 * result to the IAccountView's matching success or failed method. The three info requests share
 * memberInfo and differ only in the token they send and which pair of view methods their
 * MemberInfoAnswer lambda calls. Once onDestroy has cleared the view, late answers are dropped, so
 * the presenter never calls into a screen that is gone.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.view.IAccountView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Account requests against the app's server, answered to the view on the main thread. A failed
 * request answers with the server's code, or -1 when the server was not reached.
 */
public class AccountPresenter implements IAccountPresenter {

    /**
     * Not final, so onDestroy can clear it; every callback checks it for null before using it.
     */
    private IAccountView view;

    /** A member-info reply: the info, or the error. */
    private interface MemberInfoAnswer {
        /**
         * error is null on success and non-null on failure; the lambdas branch on error alone.
         */
        void accept(MemberInfo info, Throwable error);
    }

    public AccountPresenter(IAccountView view) {
        this.view = view;
    }

    @Override
    public void guestLogin() {
        UserService.guestLogin().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<UserModel>() {
                    @Override
                    protected void onSuccess(UserModel user) {
                        if (view != null) {
                            view.guestLoginSuccess(user);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Lets the base subscriber handle the error first; the view then receives
                        // the code from codeOf and the throwable's message.
                        super.onError(t);
                        if (view != null) {
                            view.guestLoginFailed(codeOf(t), t.getMessage());
                        }
                    }
                });
    }

    @Override
    public void getMemberInfo() {
        // The view is not null-checked here because memberInfo calls the answer only after that
        // check.
        memberInfo(token(), (info, error) -> {
            if (error == null) {
                view.getMemberInfoSuccess(info);
            } else {
                view.getMemberInfoFailed(codeOf(error), error.getMessage());
            }
        });
    }

    @Override
    public void getGuestInfo() {
        // Same request as getMemberInfo, but sent with no token.
        memberInfo(null, (info, error) -> {
            if (error == null) {
                view.getGuestInfoSuccess(info);
            } else {
                view.getGuestInfoFailed(codeOf(error), error.getMessage());
            }
        });
    }

    @Override
    public void getGuestMemberInfo() {
        // Sends the same token as getMemberInfo; only the view callbacks differ.
        memberInfo(token(), (info, error) -> {
            if (error == null) {
                view.getGuestMemberInfoSuccess(info);
            } else {
                view.getGuestMemberInfoFailed(codeOf(error), error.getMessage());
            }
        });
    }

    @Override
    public void getPetInfo(String from, String memberId) {
        // token() may be null when no one is signed in; the request is sent anyway.
        UserService.getPetInfo(token(), from, memberId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<PetInfo>() {
                    @Override
                    protected void onSuccess(PetInfo petInfo) {
                        if (view != null) {
                            view.getPetInfoSuccess(petInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (view != null) {
                            view.getPetInfoFailed(codeOf(t), t.getMessage());
                        }
                    }
                });
    }

    /** The member info for this token (none: the signed-out visitor's), handed on while the view is there. */
    private void memberInfo(String token, MemberInfoAnswer answer) {
        UserService.getMemberInfo(token).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<MemberInfo>() {
                    @Override
                    protected void onSuccess(MemberInfo info) {
                        // The check happens when the answer arrives, not when the request is sent,
                        // so a screen destroyed in between is not called.
                        if (view != null) {
                            answer.accept(info, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (view != null) {
                            answer.accept(null, t);
                        }
                    }
                });
    }

    private static String token() {
        UserModel user = AccountUtil.getInstance().getUserModel();
        // Read again at each request, so a login or logout between calls changes which token is
        // used.
        return user == null ? null : user.getToken();
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    static int codeOf(Throwable t) {
        // For example, a QCodeException carrying 401 yields 401, while a timeout or any other
        // throwable yields -1.
        return t instanceof QCodeException ? ((QCodeException) t).getCode() : -1;
    }
}
