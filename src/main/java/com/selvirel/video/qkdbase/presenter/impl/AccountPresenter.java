package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.http.QResponseSubscriber;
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

    private IAccountView view;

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
                        super.onError(t);
                        if (view != null) {
                            view.guestLoginFailed(codeOf(t), t.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    static int codeOf(Throwable t) {
        return t instanceof QCodeException ? ((QCodeException) t).getCode() : -1;
    }
}
