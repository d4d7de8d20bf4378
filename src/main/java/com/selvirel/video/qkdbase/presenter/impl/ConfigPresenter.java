package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.service.ConfigService;
import com.selvirel.sdk.http.QCodeException;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.video.qkdbase.presenter.IConfigPresenter;
import com.selvirel.video.qkdbase.view.IConfigView;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the server for the configs and hands each answer to its view on the main thread.
 */
public class ConfigPresenter implements IConfigPresenter {

    private final IConfigView view;

    public ConfigPresenter(IConfigView view) {
        this.view = view;
    }

    /** Sent with the signed-in user's token (callers ask only when one is signed in); an error reply reaches the view as (code, message). */
    @Override
    public void requestHeart() {
        ConfigService.getHeart(AccountUtil.getInstance().getUserModel().getToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<HeartModel>() {
                    @Override
                    protected void onSuccess(HeartModel data) {
                        view.onHeartLoaded(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onHeartError(t instanceof QCodeException ? ((QCodeException) t).getCode() : -1, t.getMessage());
                    }
                });
    }
}
